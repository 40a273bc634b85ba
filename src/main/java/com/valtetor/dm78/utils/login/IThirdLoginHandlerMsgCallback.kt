/*
 * Reports the login outcome as plain strings: an id and token, or message text.
 */
package com.valtetor.dm78.utils.login

/**
 * 微信登陆结果的回调
 */
interface IThirdLoginHandlerMsgCallback {

    fun onAuthComplete(userId: String, platformToken: String)

    fun onAuthCancel(msg: String)

    fun onAuthError(msg: String)
}
