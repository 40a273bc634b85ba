package com.valtetor.dm78.bean

/**
 * Reply of the verify-and-reset (or bind) step: on success data carries the uid of the account.
 * data is a val so callers can test it for null and then read it.
 */
data class RegisterOrBindMsgBean(
    val code: Int,
    val message: String?,
    val data: Data?
) {
    data class Data(
        val uid: Int
    )
}
