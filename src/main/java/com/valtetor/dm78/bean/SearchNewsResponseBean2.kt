/*
 * Holds a reply: an Int code, a nullable message, and nullable data listing NewsExpressBean inner
 * data.
 */
package com.valtetor.dm78.bean

data class SearchNewsResponseBean2(
        var code: Int,
        var message: String?,
        var data: Data?
) {
    data class Data(
            var list: List<NewsExpressBean.Data.InnerData>?
    )
}
