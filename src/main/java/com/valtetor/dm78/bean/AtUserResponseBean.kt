/*
 * Models a reply carrying a code, a message and an optional list of users.
 */
package com.valtetor.dm78.bean

data class AtUserResponseBean(
    var code: Int,
    var message: String?,
    var data: List<Data>?) {

    data class Data(
        var uid: Int,
        var name: String?,
        var role_num: Int
    )

}
