package com.valtetor.dm78.bean

/**
 * Every property is var and data-class equals/hashCode read them, so mutating an instance already
 * stored in a hash-based set or map makes it unfindable there.
 */
data class AssembleDetailDataBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    data class Data(
        var des: String?,
        var ct: String?,
        var total: Int,
        var s_zhoubianxlfl: String?,
        var l_jiancheng: String?,
        var cover: String?,
        var id: Int,
        var fen: Fen?,
        var tags: List<Tags>?,
        var items: List<Items>?,
        var l_ctgl_csgsqy: List<LCtglCsgsqy>?
    ) {
        /**
         * Tags, Items and LCtglCsgsqy declare the same fields but are separate types. One cannot
         * be passed where another is expected, and a field change must be repeated in each.
         */
        data class Tags(
            var id: Int,
            var uid: Int,
            var ctime: Int,
            var ct: String?,
            var search: String?,
            var ctlx: String?,
            var changshang_ctid: Int,
            var hot: Int,
            var jy: Int,
            var gx: Int,
            var cover: String?,
            var cover_big: String?,
            var cover_small: String?,
            var zqid: Int,
            var factory: String?,
            var total: Any?
        )

        /**
         * average is an Int, so it never carries a fractional part.
         */
        data class Fen(
            var sum_user: Int,
            var average: Int
        )

        data class Items(
            var id: Int,
            var uid: Int,
            var ctime: Int,
            var ct: String?,
            var search: String?,
            var ctlx: String?,
            var changshang_ctid: Int,
            var hot: Int,
            var jy: Int,
            var gx: Int,
            var cover: String?,
            var cover_big: String?,
            var cover_small: String?,
            var zqid: Int,
            var factory: String?,
            var total: Any?
        )

        data class LCtglCsgsqy(
            var id: Int,
            var uid: Int,
            var ctime: Int,
            var ct: String?,
            var search: String?,
            var ctlx: String?,
            var changshang_ctid: Int,
            var hot: Int,
            var jy: Int,
            var gx: Int,
            var cover: String?,
            var cover_big: String?,
            var cover_small: String?,
            var zqid: Int,
            var factory: String?,
            var total: Any?
        )
    }
}
