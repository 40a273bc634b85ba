package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.b_2

class SearchLabelEntity
(
    var mType: Int,
    var mTitle: String,
    var mIsGeViewVisible: Boolean
) : b_2 {

    // The view type is mType unchanged, so the caller picks it at construction.
    override fun getItemType(): Int {
        return mType
    }
}
