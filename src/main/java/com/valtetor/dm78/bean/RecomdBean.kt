/*
 * Models a recommendation response: a status code and message plus nullable banner, promotion and
 * activity lists, whose entries each carry a title, cover, tid, link and link type.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class RecomdBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {

    data class Data(
        var banner: MutableList<Banner>?,
        var promotion: MutableList<Promotion>?,
        var activity: MutableList<Activity>?
    ) {

        data class Banner(
            var title: String?,
            var cover: String?,
            var tid: Int,
            var link: String?,
            var link_type: String?
        )

        data class Promotion(
            var title: String?,
            var cover: String?,
            var tid: Int,
            var link: String?,
            var link_type: String?
        ) : MultiItemEntity {
            /**
             * Every promotion reports view type 0, so a multi-type adapter treats all of them as
             * the same item type.
             */
            override fun getItemType(): Int {
                return 0
            }
        }

        data class Activity(
            var id: Int,
            var title: String?,
            var cover: String?,
            var tid: Int,
            var link: String?,
            var link_type: String?
        ) {
            /**
             * Declared outside the constructor, so the data-class equals, hashCode, copy and
             * toString ignore it; it stays null until assigned.
             */
            var dateline: String? = null
        }

    }

}
