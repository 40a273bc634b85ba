/*
 * Carries a type, title and visibility flag; getItemType returns mType, so a multi-item adapter
 * picks each row's layout from it.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class SearchLabelEntity
(
    var mType: Int,
    var mTitle: String,
    var mIsGeViewVisible: Boolean
) : MultiItemEntity {

    override fun getItemType(): Int {
        return mType
    }
}
