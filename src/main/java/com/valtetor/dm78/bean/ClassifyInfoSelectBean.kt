package com.valtetor.dm78.bean

/**
 * The nested Data and its lists are nullable, so readers must handle a missing payload.
 */
data class ClassifyInfoSelectBean(var code:Int,var message:String?,var data: Data?) {
    data class Data(
        var zq_list: List<ZqList>?,
        var series: List<Series>?
    ) {
        data class ZqList(
            var id:Int,
            var name:String?,
            var image:String?
        )

        data class Series(
            var id:Int,
            var name:String?,
            var cover:String?,
            var zq_id:Int,
            var series_ct_ids:String?,
            var created_at:Int,
            var sort:Int,
            var state:Int,
            var series: List<Series>?
        ) {
            /**
             * This Series shares its name with the enclosing class; it holds only id and ct.
             */
            data class Series(
                var id:Int,
                var ct:String?
            )
        }
    }

}
