/*
 * Contract for a refresh container: register an event listener, show or finish refreshing,
 * optionally with a delay and a no-more-data flag.
 */
package com.valtetor.dm78.widgets.refresh

interface RefreshLayoutListener {
    fun setRefreshEventListener(refreshListener: RefreshEventListener)
    fun refreshShow()
    fun refreshFinish()
    fun refreshFinish(delayTime: Int? , noMoreData: Boolean? = null)
    fun allComplete(delayed: Int = 0)
}
