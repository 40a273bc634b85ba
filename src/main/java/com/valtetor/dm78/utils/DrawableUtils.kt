package com.valtetor.dm78.utils

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable

/**
 * The pictures of the pull-to-refresh header (ClassicsHeader2): a grey ring with a gap, drawn in
 * code, still while pulling and turning while refreshing.
 */
class DrawableUtils private constructor() {

    /** The ring at rest, shown while the header is pulled. */
    fun getPullRefreshDrawable(): Drawable = RingFrameDrawable(0f)

    /**
     * FRAME_COUNT frames of the ring, each turned a further 360 / FRAME_COUNT degrees, looping.
     * A new drawable each call: an AnimationDrawable runs on one view at a time.
     */
    fun getRefreshingAnimDrawable(): AnimationDrawable {
        val animation = AnimationDrawable()
        for (i in 0 until FRAME_COUNT) {
            animation.addFrame(RingFrameDrawable(i * 360f / FRAME_COUNT), FRAME_DURATION_MS)
        }
        animation.isOneShot = false
        return animation
    }

    /** A 270-degree grey arc starting at startAngle (clockwise from 12 o'clock). */
    private class RingFrameDrawable(private val startAngle: Float) : Drawable() {

        private val density = Resources.getSystem().displayMetrics.density
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeWidth = 2.5f * density
            color = RING_COLOR
        }
        private val oval = RectF()

        override fun draw(canvas: Canvas) {
            val b = bounds
            val size = Math.min(b.width(), b.height()).toFloat()
            val inset = paint.strokeWidth / 2
            oval.set(b.exactCenterX() - size / 2 + inset, b.exactCenterY() - size / 2 + inset,
                b.exactCenterX() + size / 2 - inset, b.exactCenterY() + size / 2 - inset)
            canvas.drawArc(oval, startAngle - 90f, 270f, false, paint)
        }

        override fun getIntrinsicWidth(): Int = (SIZE_DP * density).toInt()

        override fun getIntrinsicHeight(): Int = (SIZE_DP * density).toInt()

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    companion object {
        private const val FRAME_COUNT = 12
        private const val FRAME_DURATION_MS = 60
        private const val SIZE_DP = 24
        private const val RING_COLOR = 0xFF999999.toInt()

        private val INSTANCE: DrawableUtils by lazy { DrawableUtils() }

        @JvmStatic
        fun getInstance(): DrawableUtils = INSTANCE
    }
}
