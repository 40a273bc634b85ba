/*
 * Pairs a nullable type string with a nullable title, compared by value as a data class.
 */
package com.valtetor.dm78.bean

data class SearchTitleBean(
    var type: String?,
    var title: String?
)
