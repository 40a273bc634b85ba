/*
 * Draws an ImageView clipped to a rounded rectangle, or with isClipOut only outside that shape.
 * init reads the corner radii from XML. Each corner uses its own radius when non-zero and the
 * shared radius otherwise. onSizeChanged turns these into each corner's arc size and square
 * bounds. onDraw rebuilds a closed path from those bounds, clips the canvas and then lets
 * ImageView draw. Because the bounds are computed only in onSizeChanged, changing a radius
 * property at runtime has no effect until the next size change.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.ImageView

import com.valtetor.dm78.R

class RoundImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    ImageView(context, attributeSet) {

    val TAG = "RoundImageView"


    var mPaint: Paint? = null

    /**
     * Marks "not set". A missing attribute reads as 0, and a corner radius of 0 falls back to the
     * shared radius.
     */
    var DEFAULT_REDIUS_ZERO = 0f
        private set

    // 距离View边上的圆角半径
    var radius = 0f
    /**
     * Per-corner radius; 0 means the shared radius is used.
     */
    var topLeftRadius = 0f
    var topRightRadius = 0f
    var bottomLeftRadius = 0f
    var bottomRightRadius = 0f
    /**
     * When true, the image appears only in the cut-off corners, outside the rounded shape.
     */
    var isClipOut = false

    /**
     * Reused across frames and reset at the start of each onDraw.
     */
    var mClipPath: Path? = null

    var topLeftRectF: RectF? = null
    var topRightRectF: RectF? = null
    var bottomLeftRectF: RectF? = null
    var bottomRightRectF: RectF? = null
    /**
     * Arc diameters, twice the chosen radius, set in onSizeChanged.
     */
    var topLeftRectSize = 0f
    var topRightRectSize = 0f
    var bottomLeftRectSize = 0f
    var bottomRightRectSize = 0f

    /**
     * With radius 8 and childRadius 0 the size is 16; with childRadius 12 it is 24.
     */
    private fun getRectFSize(radius: Float, childRadius: Float): Float {
        return if (childRadius != DEFAULT_REDIUS_ZERO) {
            2 * childRadius
        } else {
            2 * radius
        }
    }

    init {
        init(attributeSet)
    }

    fun init(attributeSet: AttributeSet?) {
        mPaint = Paint()
        mClipPath = Path()


        val  array = context.obtainStyledAttributes(attributeSet, R.styleable.RoundImageView)
        // index of the shared radius attribute
        radius = array.getDimension(3, DEFAULT_REDIUS_ZERO)
        topLeftRadius = array.getDimension(R.styleable.RoundImageView_topLeftRadius, DEFAULT_REDIUS_ZERO)
        topRightRadius = array.getDimension(R.styleable.RoundImageView_topRightRadius, DEFAULT_REDIUS_ZERO)
        bottomLeftRadius = array.getDimension(R.styleable.RoundImageView_bottomLeftRadius, DEFAULT_REDIUS_ZERO)
        bottomRightRadius = array.getDimension(R.styleable.RoundImageView_bottomRightRadius, DEFAULT_REDIUS_ZERO)
        isClipOut = array.getBoolean(R.styleable.RoundImageView_isClipOut, false)
        array?.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        mClipPath?.apply {
            reset()
            // The path starts on the left edge below the top-left arc and runs clockwise. Each
            // arcTo sweeps a quarter of a corner oval, and each lineTo runs along an edge to the
            // start of the next arc. With width 100 and size 20, the top-left arc ends at (10, 0)
            // and the line runs to (90, 0).
            moveTo(0f, topLeftRectSize / 2)

            // An angle of -180 starts at the oval's left point and sweeps 90 degrees up to its
            // top.
            arcTo(topLeftRectF, -180f, 90f)
            lineTo(width - topRightRectSize / 2, 0f)

            arcTo(topRightRectF, -90f, 90f)
            lineTo(width.toFloat(), height - bottomRightRectSize / 2)

            arcTo(bottomRightRectF, 0f, 90f)
            lineTo(width - bottomLeftRectSize / 2, height.toFloat())

            arcTo(bottomLeftRectF, 90f, 90f)
            lineTo(0f, topLeftRectSize / 2)
            close()
        }
        if (isClipOut) {
            canvas?.clipPath(mClipPath, Region.Op.DIFFERENCE)
        } else {
            canvas?.clipPath(mClipPath, Region.Op.INTERSECT)
        }
        // The clip is set before super.onDraw so that ImageView's drawing stays inside it.
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // For width 200, height 100 and size 20, the bottom-right bounds come out as (180, 80,
        // 200, 100).
        topLeftRectSize = getRectFSize(radius, topLeftRadius)
        topLeftRectF = RectF(0f, 0f, topLeftRectSize, topLeftRectSize)

        topRightRectSize = getRectFSize(radius, topRightRadius)
        topRightRectF = RectF(width - topRightRectSize, 0f, width.toFloat(), topRightRectSize)

        bottomLeftRectSize = getRectFSize(radius, bottomLeftRadius)
        bottomLeftRectF =
            RectF(0f, height - bottomLeftRectSize, bottomLeftRectSize, height.toFloat())

        bottomRightRectSize = getRectFSize(radius, bottomRightRadius)
        bottomRightRectF = RectF(
            width - bottomRightRectSize, height - bottomRightRectSize, width.toFloat(),
            height.toFloat()
        )
    }

}
