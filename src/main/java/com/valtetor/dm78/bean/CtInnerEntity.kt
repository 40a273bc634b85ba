package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One vocabulary (ct) entry of a search result. Item type 1 in the search result list; posts are
 * type 2.
 */
data class CtInnerEntity(
    var ctid: Int = 0,
    var name: String? = null,
    var cover: String? = null,
    var release_date: String? = null
) : MultiItemEntity {

    override fun getItemType(): Int {
        return 1
    }
}
