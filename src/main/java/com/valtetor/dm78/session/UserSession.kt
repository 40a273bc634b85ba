package com.valtetor.dm78.session

import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.core.AccountManager

/**
 * The logged-in user as the newer screens read it, taken from AccountManager each time it is
 * asked for.
 */
class UserSession private constructor() {

    /**
     * 当前登录的用户，未登录时为 null
     */
    fun get(): User? {
        val account = AccountManager.getInstance() ?: return null
        if (!account.isLoggedIn()) {
            return null
        }
        return User(account.getUserId(), account.getUserInfo())
    }

    /**
     * @param userId 用户ID
     * @param userInfo 缓存的用户信息，没有时为 null
     */
    class User(val userId: Int?, val userInfo: UserInfo2.Data?)

    companion object {
        @JvmStatic
        val instance = UserSession()
    }
}
