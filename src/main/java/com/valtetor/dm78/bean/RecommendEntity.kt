package com.valtetor.dm78.bean

/**
 * Recommended content: news and posts (tiezi), each entry opening by link_type or topic tid.
 */
data class RecommendEntity(
    var code: Int,
    var message: String?,
    var data: DataBean?
) {
    data class DataBean(
        var news: List<NewsBean>?,
        var tiezi: List<TieziBean>?
    ) {
        data class NewsBean(
            var cover: String?,
            var link_type: String?,
            var title: String?,
            var tid: Int,
            var dateline: String?
        )

        data class TieziBean(
            var cover: String?,
            var link_type: String?,
            var title: String?,
            var tid: Int,
            var dateline: String?
        )
    }
}
