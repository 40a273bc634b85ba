/*
 * A post summary shown as view type 2 in a multi-type list; equality and hashing use cover, fid,
 * title, tid and content only.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

@Suppress("EqualsOrHashCode")
class PostTieEntity : MultiItemEntity {
    var cover: String? = null
    var fid: Int = 0
    var title: String? = null
    var tid: Int = 0
    var content: String? = null
    var created_at: Int = 0
    var dateline: String? = null

    /**
     * created_at and dateline are left out, so posts differing only in timestamps compare equal,
     * and hashCode stays consistent with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostTieEntity

        if (cover != other.cover) return false
        if (fid != other.fid) return false
        if (title != other.title) return false
        if (tid != other.tid) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cover?.hashCode() ?: 0
        result = 31 * result + fid
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + tid
        result = 31 * result + (content?.hashCode() ?: 0)
        return result
    }

    override fun getItemType(): Int {
        return 2
    }
}
