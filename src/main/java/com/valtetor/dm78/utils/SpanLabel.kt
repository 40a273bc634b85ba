/*
 * Pairs a nullable value, what, with a start and end index.
 */
package com.valtetor.dm78.utils

data class SpanLabel(val what:Any?,val startIndex:Int,val endIndex:Int)
