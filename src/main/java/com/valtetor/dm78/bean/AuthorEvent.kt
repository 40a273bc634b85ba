/*
 * Carries a uid with an isBlack flag; both are mutable var properties.
 */
package com.valtetor.dm78.bean

data class AuthorEvent(var uid: Int,var isBlack : Boolean)
