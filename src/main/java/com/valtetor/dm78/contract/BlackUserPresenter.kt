package com.valtetor.dm78.contract

/**
 * Requests of the blacklist screen; the results go to its BlackUserView.
 */
interface BlackUserPresenter {

    /** Loads the logged-in user's blacklist. */
    fun getBlackUserList()

    /** Puts the user on the blacklist. */
    fun addBlackUser(uid: Int)

    /** Takes the user off the blacklist. */
    fun removeBlackUser(uid: Int)
}
