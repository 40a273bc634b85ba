/*
 * Models a search response whose DataBean holds two nullable lists, ct and bbs. Both element types
 * implement MultiItemEntity, so an adapter can mix them in one list and tell them apart by item
 * type.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class SearchBean(
    var code: Int,
    var message: String?,
    var data: DataBean?
) {
    data class DataBean(
        var ct: List<CtBean>?,
        var bbs: List<BbsBean>?
    ) {
        data class CtBean(
            var zqid: Int,
            var name: String?,
            var cover: String?,
            var ctid: Int,
            var release_date: String?,
            var type_name: String?,
            var type: Int
        ) : MultiItemEntity {
            /**
             * Every CtBean reports type 1, which sets it apart from BbsBean's 2.
             */
            override fun getItemType(): Int
                = 1
        }

        data class BbsBean(
            var fid: Int,
            var content: String?,
            var dateline: String?,
            var created_at: Int,
            var title: String?,
            var type: Int,
            var tid: Int
        ) : MultiItemEntity {
            /**
             * Fixed at 2; it must differ from CtBean's 1, or the two kinds could not be told apart
             * by type.
             */
            override fun getItemType(): Int
                = 2
        }

    }
}
