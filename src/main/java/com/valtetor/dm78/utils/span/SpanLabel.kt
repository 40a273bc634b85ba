/*
 * Pairs a span object with the start and end indices it covers.
 */
package com.valtetor.dm78.utils.span

data class SpanLabel(
    val what: Any?,
    val startIndex: Int,
    val endIndex: Int
)
