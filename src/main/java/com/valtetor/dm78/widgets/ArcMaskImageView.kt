/*
 * Draws the image with its two bottom corners cut away under a downward-bulging quadratic curve,
 * so the bottom edge reads as a convex arc. The constructor reads the arc height from attributes.
 * On the first draw, onDraw fixes the curve's points from the view's size. Each draw then clips
 * out the cut-away area before the image is painted.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.ImageView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DensityUtil

class ArcMaskImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) :  ImageView(context,attr,defStyleAttr){

    private val mGrayMaskPath by lazy { Path() }

    private var mArcHeight = 50

    private var mMaskColor = 0xFFFFFF

    private var mIsInitPoint = false

    private var mStartPoint = PointF(0f ,100f)

    private var mEndPoint = PointF(0f ,100f)

    private var mControlPoint = PointF(0f ,0f)

    init {
        // Index 0 is the arc height in pixels, defaulting to 50 passed through DensityUtil.dip2px;
        // index 1 is the mask colour.
        val typedArray = context.obtainStyledAttributes(attr , R.styleable.ArcMaskImageView ,defStyleAttr,0)
        mMaskColor = typedArray.getColor(1, mMaskColor)
        mArcHeight = typedArray.getDimension(0 , DensityUtil.dip2px(context , mArcHeight.toFloat()).toFloat()).toInt()
        typedArray.recycle()



        mMaskColor = R.color.mc_forum_login_mask_bg
        setImageResource(mMaskColor)
    }




    override fun onDraw(canvas: Canvas) {
        // The points come from the size seen at the first draw and are not recomputed afterwards.
        if (!mIsInitPoint){
            mStartPoint.x = 0f
            mStartPoint.y = (height - mArcHeight).toFloat()

            mEndPoint.x = width.toFloat()
            mEndPoint.y = (height - mArcHeight).toFloat()

            mControlPoint.x = (width / 2).toFloat()
            // The ends sit one arc height above the bottom and the control point one arc height
            // below it, so the curve's middle touches the bottom edge: for height 300 and arc 50,
            // (250 + 2·350 + 250) / 4 = 300.
            mControlPoint.y = (height + mArcHeight).toFloat()

            mIsInitPoint = true
        }

        mGrayMaskPath.moveTo(mStartPoint.x, height.toFloat())
        mGrayMaskPath.lineTo(mStartPoint.x, mStartPoint.y)
        mGrayMaskPath.quadTo(mControlPoint.x, mControlPoint.y, width.toFloat(), mStartPoint.y)

        mGrayMaskPath.lineTo(width.toFloat(), height.toFloat())

        mGrayMaskPath.close()

        // DIFFERENCE removes the two slivers between the curve and the bottom corners from the
        // clip, so super.onDraw paints no image there.
        canvas.clipPath(mGrayMaskPath, Region.Op.DIFFERENCE)

        super.onDraw(canvas)
    }
}
