package com.valtetor.dm78.bean

/**
 * A remembered login as the cache table keeps it (Gson JSON). The password key is spelt passwrod,
 * as in the stored caches.
 */
class UserLoginMsg(
    var username: String?,
    var passwrod: String?
)
