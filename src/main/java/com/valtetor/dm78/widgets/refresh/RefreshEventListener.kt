/*
 * Pull-to-refresh and load-more callbacks; both default to doing nothing, so implementers override
 * only what they use.
 */
package com.valtetor.dm78.widgets.refresh

interface RefreshEventListener {
    fun onLoadMore(){}
    fun onRefreshing(){}
}
