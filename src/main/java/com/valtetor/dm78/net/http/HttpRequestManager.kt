package com.valtetor.dm78.net.http

import com.valtetor.dm78.model.Heart
import com.valtetor.dm78.system.http.HTTPCallBackWrapper
import com.valtetor.dm78.system.http.HTTPCenter

/**
 * Sends the forum heartbeat, which refreshes the unread counts (the red dots) of the logged-in
 * user, for callers that only hold a callback wrapper.
 */
class HttpRequestManager private constructor() {

    /** Sends the heartbeat; the wrapper's callback gets the Heart reply. */
    fun sendRequest(wrapper: HTTPCallBackWrapper<*>) {
        @Suppress("UNCHECKED_CAST")
        HTTPCenter.getWrapper().heart(wrapper as HTTPCallBackWrapper<Heart>)
    }

    companion object {

        private val instance = HttpRequestManager()

        @JvmStatic
        fun getInstance(): HttpRequestManager = instance
    }
}
