/*
 * An image view whose applySkin only passes the view itself to Utils.revertImageViewColor.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

class SkinRevertImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr), SkinCompatSupportable {

    init {
        // This is called from init so the image matches the skin that is already active when the
        // view is created.
        applySkin()
    }

    override fun applySkin() {
        //当app没有适配夜间模式的图片时，并且icon的颜色也没有什么需要反色的情况，只需要夜间模式下图标反色显示就行
        Utils.revertImageViewColor(this)
    }

}
