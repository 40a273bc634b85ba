package com.valtetor.dm78.session

import com.valtetor.dm78.core.AccountManager

/**
 * The logged-in user's session as the G3 screens read it: the login token and the avatar that
 * the account (AccountManager) keeps. There is one session, over the account; it is null until
 * the account exists.
 */
class UserSession private constructor(private val account: AccountManager) {

    /** The login token, null when nobody is logged in. */
    fun token(): String? = account.getToken()

    /** The logged-in user's avatar URL, null when no user info is kept. */
    fun avatarUrl(): String? = account.getUserInfo()?.avatar

    companion object {

        private var session: UserSession? = null

        /** The session over the current account; null before the account is set up. */
        @JvmStatic
        val instance: UserSession?
            get() {
                val account = AccountManager.getInstance() ?: return null
                session?.takeIf { it.account === account }?.let { return it }
                return UserSession(account).also { session = it }
            }

        @JvmStatic
        fun current(): UserSession? = instance
    }
}
