/*
 * Community reply holding online_user_num, td_visitors and a nullable list of board categories.
 */
package com.valtetor.dm78.bean

data class CommunityBean(var code:Int,var message:String?,var data:Data?) {
    data class Data(
        var online_user_num: Int,
        var td_visitors: Int,
        var list: List<BoardCategoryListEntity>?

    )
}
