package com.valtetor.dm78.bean

/**
 * Reply of the splash advertisement request: data.banner lists the advertisements, of which the
 * splash shows the first. A banner without a picture (burl) means there is none to show.
 */
data class AdverEntity(
    var code: Int,
    var message: String?,
    var data: DataBean?
) {
    data class DataBean(
        var banner: List<BannerBean>?
    ) {
        /**
         * One advertisement: its title, picture URL (burl), id, and where a tap on it leads
         * (link, of kind link_type, as RouterUtils and WebViewRouterUtils read them).
         */
        data class BannerBean(
            var title: String?,
            var burl: String?,
            var id: Int,
            var link: String?,
            var link_type: String?
        )
    }
}
