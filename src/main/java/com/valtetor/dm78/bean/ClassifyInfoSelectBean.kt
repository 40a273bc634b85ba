package com.valtetor.dm78.bean

/**
 * data and zq_list are nullable, so readers must handle a missing payload. category is read
 * without a null check, so a reply with data must carry it.
 */
data class ClassifyInfoSelectBean(var code:String?,var message:String?,var data: DataBean?) {
    data class DataBean(
        var zq_list: List<ZqList>?,
        var category: List<CategoryBean>
    ) {
        data class ZqList(
            var id:Int,
            var name:String?,
            var image:String?
        )

        data class CategoryBean(
            var id:Int,
            var name:String?,
            var cover:String?,
            var zq_id:Int,
            var series_ct_ids:String?,
            var created_at:Int,
            var sort:Int,
            var state:Int,
            var series: List<SeriesBean>?
        ) {
            /**
             * One series of the category; it holds only id and ct.
             */
            data class SeriesBean(
                var id:Int,
                var ct:String?
            )
        }
    }

}
