/*
 * Fills, in mCornerColor, the parts of the view's rectangle that lie outside a rounded rectangle
 * of the same size. Laid over content, it masks the content's corners into rounded ones.
 * onSizeChanged records the bounds and packs the per-corner radii. onDraw subtracts the rounded
 * rectangle from the full one with Path.op and fills what is left.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.valtetor.dm78.R

class ArcPathRoundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr){


    var mCornerColor : Int = Color.RED

    private val mPath1 by lazy { Path() }
    private val mPath2 by lazy { Path() }
    private val mPath3 by lazy { Path() }
    private val mPathPaint1 by lazy { Paint() }
    private val mPathPaint2 by lazy { Paint() }
    private val mPathPaint3 by lazy { Paint() }

    private lateinit var mRadii : FloatArray
    private val mRoundRectF by lazy { RectF() }

    var mCornerRadius : Float = 0f
    var mLeftTopRadius : Float = 0f
    var mRightTopRadius : Float = 0f
    var mRightBottomRadius : Float = 0f
    var mLeftBottomRadius : Float = 0f



    init {
        var typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArcPathRoundView)
        // Attribute indices: 0 colour, 1 uniform radius, 2 left-bottom, 3 left-top, 4
        // right-bottom, 5 right-top, all read as whole pixels.
        mCornerColor = typedArray.getColor(0, resources.getColor(R.color.red))

        mCornerRadius = typedArray.getDimensionPixelSize(1, 0).toFloat()

        mLeftTopRadius = typedArray.getDimensionPixelSize(3, 0).toFloat()

        mRightTopRadius = typedArray.getDimensionPixelSize(5,0).toFloat()

        mRightBottomRadius = typedArray.getDimensionPixelSize(4, 0).toFloat()

        mLeftBottomRadius = typedArray.getDimensionPixelSize(2,0).toFloat()
        typedArray.recycle()

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        mPathPaint3.color = mCornerColor
        mPath1.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)

        // A non-zero uniform radius overrides the four corner values; for example, a 200 by 100
        // view with radius 20 leaves four corner pieces, each bounded by a 20 px quarter arc.
        if (mCornerRadius != 0f){
            mPath2.addRoundRect(mRoundRectF, mCornerRadius, mCornerRadius, Path.Direction.CW)
        }else{
            // mRadii is built in onSizeChanged, which runs before the first draw after layout, so
            // per-corner values changed later reach the drawing only after the next size change.
            mPath2.addRoundRect(mRoundRectF, mRadii, Path.Direction.CW)
        }


        mPath3.op(mPath1, mPath2, Path.Op.DIFFERENCE)

        canvas.drawPath(mPath3, mPathPaint3)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mRoundRectF.set(0f, 0f, w.toFloat(), h.toFloat())

        // Path.addRoundRect takes x and y radius pairs in the order top-left, top-right,
        // bottom-right, bottom-left; each corner uses one value for both, giving circular arcs.
        mRadii = floatArrayOf(mLeftTopRadius , mLeftTopRadius ,
            mRightTopRadius , mRightTopRadius,
            mRightBottomRadius , mRightBottomRadius,
            mLeftBottomRadius , mLeftBottomRadius)
    }

}
