/*
 * Immutable data class carrying one nullable URI; equality compares only that URI.
 */
package com.valtetor.dm78.bean.message

data class NotifyMsgBean(
    val uri: String?
)
