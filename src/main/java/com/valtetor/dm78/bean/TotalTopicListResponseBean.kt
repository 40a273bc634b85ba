/*
 * Response envelope whose nullable data holds a topic list, each topic with id, title and an Int
 * is_favorite.
 */
package com.valtetor.dm78.bean

data class TotalTopicListResponseBean(var code: Int, var message: String?, var data: Data?) {
    data class Data(var list: List<InnerData>?) {
        data class InnerData(var id: Int, var title: String?, var is_favorite: Int)
    }
}
