/*
 * Draws only through the replaceable inner drawable, so nothing appears while it is null.
 */
package com.valtetor.dm78.utils.imgloader

import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

open class URLDrawable : BitmapDrawable() {
    // the drawable that you need
    var drawable: Drawable? = null
    override fun draw(canvas: Canvas) {
        drawable?.draw(canvas)
    }
}
