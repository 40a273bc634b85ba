package com.valtetor.dm78.listutil

import android.view.View

/**
 * Forms that take the view or string as an argument, for callers that call the helpers of this
 * package that way. They live in their own file because on the JVM they have the same signatures
 * as the extension functions they hand on to.
 */
fun visible(view: View?) {
    view?.visible()
}

fun gone(view: View?) {
    view?.gone()
}

fun parseIntOrNull(value: String): Int? = value.parseIntOrNull()
