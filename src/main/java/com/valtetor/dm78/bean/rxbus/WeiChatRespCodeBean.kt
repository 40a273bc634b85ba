package com.valtetor.dm78.bean.rxbus

/**
 * Event carrying the auth code of a WeChat login, sent by WXEntryActivity to the screen that
 * started the login.
 */
class WeiChatRespCodeBean(
    val code: String?
)
