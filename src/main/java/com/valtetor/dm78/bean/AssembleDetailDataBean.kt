package com.valtetor.dm78.bean

/**
 * The data block of the assemble detail reply (AssembleDetailEntity.data): the header ct, the tag
 * row and one page of items. The server sends the tags either as objects or as plain strings, so
 * the tag type is a parameter; AssembleDetailDataSerializer tries TagsBean first, then String.
 *
 * Every property is var and data-class equals/hashCode read them, so mutating an instance already
 * stored in a hash-based set or map makes it unfindable there.
 */
data class AssembleDetailDataBean<TAG_TYPE>(
    var ct: AssembleDetailCtBean<Any>?,
    var tags: List<TAG_TYPE>?,
    var items: List<Items>?
) {
    /**
     * TagsBean and Items declare the same fields but are separate types. One cannot be passed
     * where the other is expected, and a field change must be repeated in each.
     */
    data class TagsBean(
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
}
