package com.valtetor.dm78.utils.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An ImageSpan centred on the middle of the text line instead of sitting on the baseline. The
 * drawable's bounds must be set, as for any ImageSpan; a picture taller than the text makes the
 * line taller evenly above and below.
 */
class CenterImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int,
                         fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val font = paint.fontMetricsInt
            val fontHeight = font.descent - font.ascent
            val drawableHeight = rect.height()
            if (drawableHeight > fontHeight) {
                val centerY = font.ascent + fontHeight / 2
                fm.ascent = centerY - drawableHeight / 2
                fm.top = fm.ascent
                fm.descent = centerY + drawableHeight / 2
                fm.bottom = fm.descent
            } else {
                fm.ascent = font.ascent
                fm.top = font.top
                fm.descent = font.descent
                fm.bottom = font.bottom
            }
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        val font = paint.fontMetricsInt
        // Middle of the text: halfway between ascent and descent around the baseline y.
        val transY = (y + font.descent + y + font.ascent) / 2 - d.bounds.height() / 2 - d.bounds.top
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
