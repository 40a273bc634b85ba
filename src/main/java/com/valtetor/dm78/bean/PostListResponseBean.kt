/*
 * Models a post list response as nested data classes: the top level carries a code, a message and
 * optional data whose list holds the posts. Each post implements MultiItemEntity and always
 * reports the post search-tab type, so a multi-type adapter can bind it. Three mutable flags
 * outside the constructor mark top posts and the first and last of that group.
 */
package com.valtetor.dm78.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.bean.enum_.SearchTabType

data class PostListResponseBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var list: List<InnerData>?
    ) {
        data class InnerData(
            var fid: Int?,
            var total_images: Int,
            var likes: Int?,
            var views: Int?,
            var message: String?,
            var replies: Int?,
            var ctime: Int,
            var author: Author?,
            var pid: Int,
            var board: String?,
            var title: String?,
            var tid: Int,
            var share: InnerShareBean?,
            var cts: List<Cts>?,
            var images: List<String>?,
            var topics: List<Topics>?
        ) : MultiItemEntity {
            // 默认false
            var isTop: Boolean = false
            /**
             * Like isTop, these body properties start false and are left out of the data class's
             * equals, hashCode and copy.
             */
            var isFirstTopElement: Boolean = false
            var isLastTopElement: Boolean = false

            override fun getItemType(): Int {
                return SearchTabType.TYPE_POST.type
            }
            data class InnerShareBean(
                var title: String?,
                var link: String?,
                var cover: String?,
                var description: String?
            )
            data class Cts(
                var id: Int,
                var name: String?,
                var cover: String?
            )
            data class Topics(
                var id: Int,
                var title: String?
            )
        }
    }

}
