/*
 * Models a response with code, message and a data payload whose lists feed a multi-type list
 * adapter. Each entry class reports a fixed item type. DataEntity's equality relies on the
 * entries' own equals. Entry equality and hashing leave release_date out, so entries that differ
 * only by date compare equal.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class InfoEntityNew {
    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null

    inner class DataEntity {
        var nav: List<InfoEntity2.DataBean.NavBean>? = null
        var series: List<InfoEntity2.DataBean.SeriesCateBean>? = null
        /**
         * Gson reads the JSON key "new" into this property; without the annotation it would look
         * for "newX".
         */
        @SerializedName(value = "new")
        var newX: List<NewXEntity>? = null
        var hot: List<HotEntity>? = null

        /**
         * A "hot" entry. equals and hashCode use the same six fields, so equal objects get equal
         * hashes, and both skip release_date.
         */
        @Suppress("EqualsOrHashCode")
        inner class HotEntity : MultiItemEntity {
            var cover: String? = null
            var ctid: Int = 0
            var type_name: String? = null
            var name: String? = null
            var zqid: Int = 0
            var type: Int = 0
            var release_date: String? = null

            override fun getItemType(): Int {
                // Fixed view type 7 lets the adapter tell hot entries apart from NewXEntity
                // entries (type 6) in one list.
                return 7
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as HotEntity

                if (cover != other.cover) return false
                if (ctid != other.ctid) return false
                if (type_name != other.type_name) return false
                if (name != other.name) return false
                if (zqid != other.zqid) return false
                if (type != other.type) return false

                return true
            }

            override fun hashCode(): Int {
                // Each step multiplies by 31 and adds the next field, with nulls counting as 0;
                // with only ctid = 1 set, the result goes 0, 1, 31, 961, 29791, 923521.
                var result = cover?.hashCode() ?: 0
                result = 31 * result + ctid
                result = 31 * result + (type_name?.hashCode() ?: 0)
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + zqid
                result = 31 * result + type
                return result
            }
        }

        /**
         * A "new" entry; unlike HotEntity, its equality also ignores type_name, so entries
         * differing only in type_name or release_date are equal and hash alike.
         */
        @Suppress("EqualsOrHashCode")
        inner class NewXEntity : MultiItemEntity {
            var cover: String? = null
            var ctid: Int = 0
            var name: String? = null
            var zqid: Int = 0
            var type: Int = 0
            var type_name: String? = null
            var release_date: String? = null

            override fun getItemType(): Int {
                return 6
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as NewXEntity

                if (cover != other.cover) return false
                if (ctid != other.ctid) return false
                if (name != other.name) return false
                if (zqid != other.zqid) return false
                if (type != other.type) return false

                return true
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + ctid
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + zqid
                result = 31 * result + type
                return result
            }
        }

        /**
         * Lists compare element by element, so this result depends on each entry class's equals;
         * two null lists match, but null never matches an empty list.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DataEntity

            if (nav != other.nav) return false
            if (series != other.series) return false
            if (newX != other.newX) return false
            if (hot != other.hot) return false

            return true
        }

        override fun hashCode(): Int {
            var result = nav?.hashCode() ?: 0
            result = 31 * result + (series?.hashCode() ?: 0)
            result = 31 * result + (newX?.hashCode() ?: 0)
            result = 31 * result + (hot?.hashCode() ?: 0)
            return result
        }
    }
}
