/*
 * Holds a reply: an Int code, a nullable message, and nullable data listing
 * InfoListDataResponseBean inner beans.
 */
package com.valtetor.dm78.bean

data class SearchItemResponseBean2(
        var code: Int,
        var message: String?,
        var data: Data?
) {
    data class Data(
            var list: List<InfoListDataResponseBean.Data.InnerBean>?
    )
}
