/*
 * Describes a status-coded response whose payload lists series for display, with paging counts,
 * category entries and series entries. The nested data classes keep the payload's field names as
 * they stand. Object and string fields are nullable, so an absent value is kept as null.
 */
package com.valtetor.dm78.bean

/**
 * @class 描述 系列列表信息
 */
data class InfoDetailEntity2(var code: Int,
                             var message: String?,
                             var data:DataBean?){
    /**
     * Paging counts are plain Ints and can never be null, while either list may be null instead of
     * empty.
     */
    data class DataBean(var currentcount: Int,
                        var perpage: Int,
                        var series_cate:List<SeriesCateBean>?,
                        var series_list:List<SeriesListBean>?){

        /**
         * The series list is List<Any>, so its element types are unchecked, and copy() returns
         * created_at as null.
         */
        data class SeriesCateBean(var id: Int,
                                  var name: String?,
                                  var cover:String?,
                                  var zq_id: Int,
                                  var series_ct_ids: String?,
                                  var sort: Int,
                                  var state: Int,
                                  var series: List<Any>?){
            // 不参与 equals/hashCode/toString
            var created_at: Int? = null
        }
        /**
         * ctime lives outside the constructor, so copy() yields it as 0 regardless of the source
         * value.
         */
        data class SeriesListBean(var id: Int,
                                  var uid: Int,
                                  var ct: String?,
                                  var search:String?,
                                  var ctlx: String?,
                                  var changshang_ctid: Int,
                                  var hot: Int,
                                  var jy: Int,
                                  var gx: Int,
                                  var cover: String?,
                                  var cover_big:String?,
                                  var cover_small:String?,
                                  var zqid: Int,
                                  var factory: String?,
                                  var total: Int){
            // 不参与 equals/hashCode/toString
            var ctime: Int = 0
        }
}
}
