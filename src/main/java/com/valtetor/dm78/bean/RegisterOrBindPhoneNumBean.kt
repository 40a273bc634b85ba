/*
 * Models a server response of code, message and nullable Data; the class is open so it can be
 * subclassed.
 */
package com.valtetor.dm78.bean

open class RegisterOrBindPhoneNumBean(
    var code: Int,
    var message: String?,
    var data: Data?
) {
    //本地消息bean
    var mLocalMsgBean: InnerMsgBean? = null

    data class Data(
        var uid: Int,
        var username: String?,
        var mobile: String?,
        var accessToken: String?,
        var expires: Int,
        var state: Int
    )

    /**
     * Never set by the constructor: mLocalMsgBean stays null until assigned with one of these.
     */
    data class InnerMsgBean(
        var phoneNum: Long,
        var vertifyCode: Int,
        var username: String?,
        var password: String?
    )
}
