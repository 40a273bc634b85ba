/*
 * Models a recommendation response: code, message, cached_at and a data object holding news, post,
 * review and banner lists. News, post and review items implement MultiItemEntity with item types
 * 3, 1 and 2, so a multi-type adapter can tell them apart in one list. Banners have no item type
 * and add a link field. Every nested class overrides equals and hashCode over its fields, so
 * DataEntity compares by the content of its four lists.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RecommendEntity3 {

    var code: String? = null
    var message: String? = null
    var data: DataEntity? = null
    var cached_at: String? = null

    /**
     * Any of the four lists may be null; equality below matches a null list only with another null
     * list, and hashing counts it as 0.
     */
    inner class DataEntity {

        var news: List<NewsEntity>? = null

        var post: List<PostEntity>? = null

        var review: List<ReviewEntity>? = null

        var banner: List<BannerEntity>? = null

        inner class NewsEntity : MultiItemEntity {
            var cover: String? = null
            var link_type: String? = null
            var title: String? = null
            var tid: Int = 0
            var dateline: String? = null

            override fun getItemType(): Int {
                // Type 3 marks news, posts return 1 and reviews 2, so the three kinds never share
                // an item type.
                return 3
            }

            /**
             * Compares cover, link_type, title and tid but not dateline, so two items that differ
             * only in dateline are equal. The javaClass check keeps a news item from equaling a
             * post with the same fields.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as NewsEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (title != other.title) return false
                return tid == other.tid
            }


            /**
             * Hashes the same four fields that equals compares, so equal items hash alike, and a
             * null string adds 0. With all strings null and tid 5 the result is
             * ((0*31+0)*31+0)*31+5 = 5.
             */
            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }
        }

        inner class PostEntity : MultiItemEntity {
            var cover: String? = null
            var link_type: String? = null
            var title: String? = null
            var tid: Int = 0
            var dateline: String? = null

            override fun getItemType(): Int {
                return 1
            }

            /**
             * Same rule as news: dateline is left out of the comparison.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as PostEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (title != other.title) return false
                return tid == other.tid
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }
        }

        inner class ReviewEntity : MultiItemEntity {
            var cover: String? = null
            var link_type: String? = null
            var title: String? = null
            var tid: Int = 0
            var dateline: String? = null

            override fun getItemType(): Int {
                return 2
            }
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as ReviewEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (title != other.title) return false
                return tid == other.tid
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }

        }

        /**
         * Banners carry no item type, and their equality and hash also include link.
         */
        inner class BannerEntity {
            var cover: String? = null
            var link_type: String? = null
            var link: String? = null
            var title: String? = null
            var tid: Int = 0
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as BannerEntity

                if (cover != other.cover) return false
                if (link_type != other.link_type) return false
                if (link != other.link) return false
                if (title != other.title) return false
                return tid == other.tid
            }

            override fun hashCode(): Int {
                var result = cover?.hashCode() ?: 0
                result = 31 * result + (link_type?.hashCode() ?: 0)
                result = 31 * result + (link?.hashCode() ?: 0)
                result = 31 * result + (title?.hashCode() ?: 0)
                result = 31 * result + tid
                return result
            }

        }

        /**
         * List equality checks size and then each element in order through the nested equals, so
         * the same items in a different order are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DataEntity

            if (news != other.news) return false
            if (post != other.post) return false
            if (review != other.review) return false
            return banner == other.banner
        }

        /**
         * Combines the list hashes in the same field order that equals compares, which keeps
         * hashCode consistent with equals.
         */
        override fun hashCode(): Int {
            var result = news?.hashCode() ?: 0
            result = 31 * result + (post?.hashCode() ?: 0)
            result = 31 * result + (review?.hashCode() ?: 0)
            result = 31 * result + (banner?.hashCode() ?: 0)
            return result
        }
    }

}
