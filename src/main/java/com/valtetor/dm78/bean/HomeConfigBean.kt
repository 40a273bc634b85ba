/*
 * Holds a home configuration response as nested mutable data classes: a code, a message and an
 * optional Data payload of tag groups, lists, factories and forum boards. Every list and string is
 * nullable.
 */
package com.valtetor.dm78.bean

data class HomeConfigBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {

    data class Data(
        var review_tags: List<ReviewTags>?,
        var zq_list: List<ZqList>?,
        var news_tags: List<NewsTags>?,
        var hot_factories: List<HotFactories>?,
        var post_tags: List<PostTags>?,
        var board: Board?
    ) {
        /**
         * Declared in the body, not the constructor, so it is left out of equals, hashCode, copy
         * and toString, and starts false on each instance.
         */
        var isFromLocal = false

        data class ReviewTags(
            var tagId: Int,
            var name: String?,
        )

        data class ZqList(
            var id: Int,
            var name: String?,
            var image: String?
        )

        data class NewsTags(
            var name: String?,
            var tagId: Int,
            var zqId: Int
        )

        data class HotFactories(
            var name: String?,
            var factoryId: Int,
        )

        data class PostTags(
            var tagId: Int,
            var name: String?,
        )


        /**
         * 论坛版块
         */
        data class Board(
            var default: InnerBoardBean?,
            var all: List<InnerBoardBean>?,
            var hots: List<InnerBoardBean>?
        ) {

            /**
             * isFavorite is true only when is_favorite equals 1; 0 or 2 both read as false.
             */
            data class InnerBoardBean(
                var fid: Int,
                var name: String?,
                var image: String?,
                var is_favorite: Int,
                var thread_types: List<ThreadTypes>?
            ) {
                // 是否已关注
                val isFavorite: Boolean
                    get() = is_favorite == 1

                /**
                 * A body property, so two boards differing only in selection still compare equal.
                 */
                var isSelected: Boolean = false

                data class ThreadTypes(var type_id: Int, var type_name: String?)
            }
        }
    }
}
