/*
 * Null-returning first and last lookups for lists, plus joins of FlowBean contents or ids into
 * comma-separated strings.
 */
package com.valtetor.dm78.listutil

import com.valtetor.dm78.bean.FlowBean

fun <T> List<T>.firstItem(): T? {
    return if (isNotEmpty()) {
        this[0]
    } else {
        null
    }
}

fun <T> List<T>.lastItem(): T? {
    return if (isNotEmpty()) {
        this[this.size - 1]
    } else {
        null
    }
}

fun ArrayList<FlowBean>.joinContents(): String {
    val sb =  StringBuilder()
    this.run {
        forEach {
            sb.append(it.content).append(",")
        }
    }
    return sb.toString()
}

fun ArrayList<FlowBean>.joinIds(): String {
    val sb =  StringBuilder()
    this.run {
        forEach {
            // Each id is followed by a comma, so ids 3 and 5 give "3,5,", and an empty list gives
            // an empty string.
            sb.append(it.id).append(",")
        }
    }
    return sb.toString()
}
