/*
 * Holds one nullable list of SearchHistory records as a single object.
 */
package com.valtetor.dm78.bean

class SearchHistoryWrapBean {
     var searchList: List<SearchHistory>? = null//所有存储
}
