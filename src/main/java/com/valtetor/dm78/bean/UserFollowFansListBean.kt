/*
 * Response envelope whose data wraps a nullable list of Author entries.
 */
package com.valtetor.dm78.bean

data class UserFollowFansListBean(var code: Int, var message: String?, var data: Data?) {
    data class Data(var list: List<Author>?)
}
