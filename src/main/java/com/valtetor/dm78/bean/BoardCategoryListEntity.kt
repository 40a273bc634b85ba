/*
 * Groups a category's boards for a multi-item list adapter; every instance reports item type 0,
 * whatever its category type.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class BoardCategoryListEntity(
    var board_category_id: Int,
    var board_category_name: String?,
    var board_category_type: Int,
    var board_list: List<BoardEntity>?
): MultiItemEntity {
    override fun getItemType(): Int {
        /**
         * MultiItemEntity 里面的方法
         */
        return 0
    }
}
