/*
 * Holds a reply: an Int code, a nullable message, and nullable data listing
 * ClassifyInfoSelectBean2 items.
 */
package com.valtetor.dm78.bean

data class SearchSeriesResponseBean2(
        var code: Int,
        var message: String?,
        var data: Data?
) {
    data class Data(
            var list: List<ClassifyInfoSelectBean2.Data.InnerBean.Items>?
    )
}
