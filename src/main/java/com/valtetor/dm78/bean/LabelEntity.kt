/*
 * Wraps two label strings as an adapter item whose real type can be set afterwards.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class LabelEntity(labelStr: String?, labelEnStr: String?) : MultiItemEntity {

    var mRealType: Int? = null

    var mLabelStr: String? = labelStr

    var mLabelEnStr: String? = labelEnStr

    override fun getItemType(): Int {
        // Always -1, whatever mRealType holds.
        return -1
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setRealType(type: Int): LabelEntity {
        this.mRealType = type
        return this
    }
}
