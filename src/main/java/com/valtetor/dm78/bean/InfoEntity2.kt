package com.valtetor.dm78.bean

/**
 * Info (zone) navigation: the regions (nav) and the series categories of a zone. The nested types
 * are shared by InfoEntityNew and the info and classify screens.
 */
data class InfoEntity2(
    var code: Int,
    var message: String?,
    var data: DataBean?
) {
    data class DataBean(
        var nav: List<NavBean>?,
        var series_cate: List<SeriesCateBean>?
    ) {
        /**
         * One region tab: its id, which the classify request takes, and its name.
         */
        data class NavBean(
            var id: Int,
            var name: String
        )

        /**
         * One series category of a zone; zq_id is the zone it belongs to.
         */
        data class SeriesCateBean(
            var id: Int,
            var name: String?,
            var cover: String?,
            var zq_id: Int
        )
    }
}
