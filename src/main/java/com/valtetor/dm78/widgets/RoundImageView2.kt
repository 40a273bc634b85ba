/*
 * Clips an image view's drawing to a rounded rectangle whose four corners each have their own
 * horizontal and vertical radius, all read from XML attributes. The radii are read once at
 * construction. onSizeChanged turns them into corner oval bounds, and onDraw traces a closed path
 * through those ovals and clips the canvas before the image draws. The first layout must come
 * before the first draw, because onDraw reads the ovals built in onSizeChanged.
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

class RoundImageView2 @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
        ImageView(context, attributeSet) {

    val TAG = "RoundImageView"
    val DEFAULT_REDIUS_ZERO = 0f
    var isClipOut = false
    var bottomLeftRectArcW = 0f
    var bottomLeftRectArcH = 0f
    var bottomRightRectArcW = 0f
    var bottomRightRectArcH = 0f
    var topLeftRectArcW = 0f
    var topLeftRectArcH = 0f
    var topRightRectArcW = 0f
    var topReightRectArcH = 0f
    var topLeftRectF: RectF? = null
    var topRightRectF: RectF? = null
    var bottomLeftRectF: RectF? = null
    var bottomRightRectF: RectF? = null
    var mPaint: Paint? = null
    var mClipPath: Path? = null

    init {
        init(attributeSet)
    }

    /**
     * Called from the init block, so the paint, path and radii exist before any size change or
     * draw. An absent attribute leaves its radius at 0.
     */
    fun init(attrs: AttributeSet?) {
        mPaint = Paint()
        mClipPath = Path()
        // Attributes are read by their index in R.styleable.RoundImageView2
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView2)
        isClipOut = typedArray.getBoolean(4, false)
        // topLeft
        topLeftRectArcW = typedArray.getDimension(
                6,
                DEFAULT_REDIUS_ZERO
        )
        topLeftRectArcH = typedArray.getDimension(
                5,
                DEFAULT_REDIUS_ZERO
        )
        //topRight
        topRightRectArcW = typedArray.getDimension(
                8,
                DEFAULT_REDIUS_ZERO
        )
        topReightRectArcH = typedArray.getDimension(
                7,
                DEFAULT_REDIUS_ZERO
        )
        //bottomLeft
        bottomLeftRectArcW = typedArray.getDimension(
                1,
                DEFAULT_REDIUS_ZERO
        )
        bottomLeftRectArcH = typedArray.getDimension(
                0,
                DEFAULT_REDIUS_ZERO
        )
        //bottomRight
        bottomRightRectArcW = typedArray.getDimension(
                3,
                DEFAULT_REDIUS_ZERO
        )
        bottomRightRectArcH = typedArray.getDimension(
                2,
                DEFAULT_REDIUS_ZERO
        )
        // The TypedArray is recycled only after every value has been copied into a field, and it
        // must not be read after this.
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        mClipPath?.reset()

        // The path starts on the left edge where the top-left arc begins and runs clockwise. Each
        // straight segment ends where the next corner's arc starts.
        mClipPath?.moveTo(0F, topLeftRectArcH)
        // topLeft
        mClipPath?.arcTo(topLeftRectF, -180F, 90F)
        //topRight
        mClipPath?.lineTo(width - topRightRectArcW, 0F)
        mClipPath?.arcTo(topRightRectF, -90F, 90F)
        //bottomRight
        mClipPath?.lineTo(width.toFloat(), height - bottomRightRectArcH)
        mClipPath?.arcTo(bottomRightRectF, 0F, 90F)
        //bottomLeft
        mClipPath?.lineTo(width - bottomRightRectArcW, height.toFloat())
        mClipPath?.arcTo(bottomLeftRectF, 90F, 90F)
        mClipPath?.lineTo(0F, topLeftRectArcH)

        mClipPath?.close()

        // DIFFERENCE leaves only the area outside the outline drawable, and INTERSECT leaves only
        // the inside. The clip is set before super.onDraw so the image drawing is cut by it.
        if (isClipOut) {
            canvas?.clipPath(mClipPath!!, Region.Op.DIFFERENCE)
        } else {
            canvas?.clipPath(mClipPath!!, Region.Op.INTERSECT)
        }
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Each oval is twice its corner's radii and pinned to that corner, so a quarter of it
        // forms the arc. Example: top-left W=20, H=10 gives RectF(0,0,40,20), and the arc from
        // -180° sweeping 90° runs from (0,10) to (20,0), meeting the moveTo point.
        topLeftRectF =
                RectF(0F, 0F, topLeftRectArcW * 2, topLeftRectArcH * 2)
        topRightRectF =
                RectF(width - topRightRectArcW * 2, 0F, width.toFloat(), topReightRectArcH * 2)
        bottomLeftRectF =
                RectF(0F, height - bottomLeftRectArcH * 2, bottomLeftRectArcW * 2, height.toFloat())
        bottomRightRectF = RectF(
                width - bottomRightRectArcW * 2, height - bottomRightRectArcH * 2,
                width.toFloat(), height.toFloat()
        )
    }

}
