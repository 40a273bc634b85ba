/*
 * Supplies a blank filler item whose view type is the shared CommonRecyItemType.TYPE_ITEM_EMPTY.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.type.CommonRecyItemType

/**
 * 适用于多数空白填充
 */
class RecyItemEmptyBean : MultiItemEntity{

    override fun getItemType(): Int {
        return CommonRecyItemType.TYPE_ITEM_EMPTY
    }
}
