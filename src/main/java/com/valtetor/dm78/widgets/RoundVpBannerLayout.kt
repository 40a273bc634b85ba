/*
 * Gives a banner layout rounded corners by clipping its canvas to a closed path before its own
 * drawing. One shared radius and four per-corner radii come from XML. onSizeChanged uses each
 * corner's own radius when it is non-zero and the shared one otherwise, then builds the square
 * bounds of that corner's arc. onDraw traces the outline through those arcs and clips with
 * INTERSECT or DIFFERENCE, depending on the flag.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import com.valtetor.dm78.R

class RoundVpBannerLayout @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
                                                   ) :
        VpBannerLayout(context, attributeSet) {

    val TAG = "RoundImageView"
    val DEFAULT_REDIUS_ZERO = 0f
    var isClipOut = false
    var bottomLeftRadius = 0f
    var bottomLeftRectSize = 0f
    var bottomRightRectSize = 0f
    var bottomRightRadius = 0f
    var topLeftRadius = 0f
    var topLeftRectSize = 0f
    var topRightRadius = 0f
    var topRightRectSize = 0f
    var redius = 0f
    var topLeftRectF: RectF? = null
    var topRightRectF: RectF? = null
    var bottomLeftRectF: RectF? = null
    var bottomRightRectF: RectF? = null
    var mPaint: Paint? = null
    var mClipPath: Path? = null

    init {
        init(attributeSet)
    }

    // A corner's own radius wins over the shared radius when it is set
    private fun getRectFSize(redius: Float, childRadius: Float) =
            if (childRadius != DEFAULT_REDIUS_ZERO) childRadius * 2 else redius * 2

    fun init(attrs: AttributeSet?) {
        // Clears the flag that lets the framework skip onDraw for this view, and the clip below is
        // applied only in onDraw.
        setWillNotDraw(false)
        mPaint = Paint()
        mClipPath = Path()
        // Attributes are read by their index in R.styleable.RoundImageView
        val array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        // Every radius falls back to 0 when its attribute is absent. A zero corner radius defers
        // to this shared value.
        redius = array.getDimension(3, DEFAULT_REDIUS_ZERO)
        topLeftRadius =
                array.getDimension(4, DEFAULT_REDIUS_ZERO)
        topRightRadius =
                array.getDimension(5, DEFAULT_REDIUS_ZERO)
        bottomLeftRadius =
                array.getDimension(0, DEFAULT_REDIUS_ZERO)
        bottomRightRadius =
                array.getDimension(1, DEFAULT_REDIUS_ZERO)
        isClipOut = array.getBoolean(2, false)
        array.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        mClipPath?.reset()
        // Stored sizes are diameters, so half of one is the distance from the corner where the
        // straight edge meets the arc. Width and height of each box are equal, so every arc is
        // circular.
        mClipPath?.moveTo(0F, topLeftRectSize / 2)
        // topLeft
        mClipPath?.arcTo(topLeftRectF, -180F, 90F)
        //topRight
        mClipPath?.lineTo(width - topRightRectSize / 2, 0F)
        mClipPath?.arcTo(topRightRectF, -90F, 90F)
        //bottomRight
        mClipPath?.lineTo(width.toFloat(), height - bottomRightRectSize / 2)
        mClipPath?.arcTo(bottomRightRectF, 0F, 90F)
        //bottomLeft
        mClipPath?.lineTo(width - bottomLeftRectSize / 2, height.toFloat())
        mClipPath?.arcTo(bottomLeftRectF, 90F, 90F)
        mClipPath?.lineTo(0F, topLeftRectSize / 2)
        mClipPath?.close()
        // DIFFERENCE keeps only the area outside the outline drawable, and INTERSECT keeps only
        // the inside. Clipping comes before super.onDraw so the parent's drawing is limited by it.
        if (isClipOut) {
            canvas?.clipPath(mClipPath!!, Region.Op.DIFFERENCE)
        } else {
            canvas?.clipPath(mClipPath!!, Region.Op.INTERSECT)
        }
        super.onDraw(canvas)
    }

    /**
     * Arc bounds depend on width and height, so they are rebuilt on every size change. They must
     * exist before the first onDraw.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With a shared radius of 12 and topLeftRadius 0, the size is 24, giving RectF(0,0,24,24).
        // A topLeftRadius of 8 would override this to 16. Sizes are kept in fields because onDraw
        // halves them.
        topLeftRectSize = getRectFSize(redius, topLeftRadius)
        topLeftRectF =
                RectF(0F, 0F, topLeftRectSize, topLeftRectSize)
        topRightRectSize = getRectFSize(redius, topRightRadius)
        topRightRectF = RectF(width - topRightRectSize, 0F, width.toFloat(), topRightRectSize)
        bottomLeftRectSize = getRectFSize(redius, bottomLeftRadius)
        bottomLeftRectF = RectF(
                0F, height - bottomLeftRectSize, bottomLeftRectSize, height.toFloat()
        )
        bottomRightRectSize = getRectFSize(redius, bottomRightRadius)
        bottomRightRectF = RectF(
                width - bottomRightRectSize, height - bottomRightRectSize, width.toFloat(),
                height.toFloat()
        )
    }
}
