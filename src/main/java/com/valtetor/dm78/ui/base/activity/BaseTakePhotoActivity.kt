package com.valtetor.dm78.ui.base.activity

import com.dm78.takephoto.model.TResult
import com.valtetor.dm78.ui.base.TakePhotoActivity

/**
 * TakePhotoActivity whose subclass gets each successful take in onPhotoTaken.
 */
abstract class BaseTakePhotoActivity : TakePhotoActivity() {

    override fun onTakeResult(result: TResult) {
        super.onTakeResult(result)
        onPhotoTaken(result)
    }

    /**
     * 拍照或选图成功
     */
    open fun onPhotoTaken(result: TResult) {}
}
