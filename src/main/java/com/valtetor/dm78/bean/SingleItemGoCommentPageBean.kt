/*
 * Wraps a single nullable ctID string in a data class.
 */
package com.valtetor.dm78.bean

data class SingleItemGoCommentPageBean(
        var ctID: String?
)
