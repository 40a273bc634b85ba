/*
 * Wraps an inflated content ImageView with an ArcPathRoundView overlay. It configures the
 * overlay's corner colour and radii and the image's scale type from its own attributes. Every
 * setter looks the child up by id and writes straight into it, so these methods are how the inner
 * views are changed after construction.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt

import com.valtetor.dm78.R

class ArcPathRoundWrapView  @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr){


    init {
        // Inflation must come first, because the setters below find the children by id and would
        // find nothing before the layout is attached.
        LayoutInflater.from(context).inflate(R.layout.arc_path_round_wrap_view, this, true)

        val typedArray = context.obtainStyledAttributes(attrs , R.styleable.ArcPathRoundWrapView)
        val cornerColor = typedArray.getColor(0, resources.getColor(R.color.red))

             val  cornerRadius = typedArray.getDimensionPixelSize(1, 0)

             val  leftTopRadius = typedArray.getDimensionPixelSize(3, 0)

             val  rightTopRadius = typedArray.getDimensionPixelSize(
            5,0)

             val  rightBottomRadius = typedArray.getDimensionPixelSize(
            4, 0)

             val  leftBottomRadius = typedArray.getDimensionPixelSize(2,0)

             // The attribute holds an ImageView.ScaleType ordinal and defaults to CENTER_CROP's.
             val  scaleType =
            typedArray.getInteger(6, ImageView.ScaleType.CENTER_CROP.ordinal)


        setCornerColor(cornerColor)

        setCornerRadius(cornerRadius.toFloat())

        // Both radius forms are passed on, but the overlay uses the per-corner ones only when the
        // uniform radius is zero.
        setCornetRadius(leftTopRadius.toFloat(), rightTopRadius.toFloat(), rightBottomRadius.toFloat(), leftBottomRadius.toFloat())

        setScaleType(scaleType)

        typedArray.recycle()
    }


    /**
     * Gives callers the content ImageView so they can load an image into it.
     */
    fun getInnerImageView(): ImageView {
        return findViewById(R.id.iv_path_round_content)
    }

    fun setCornerColor(@ColorInt color: Int) {
        findViewById<ArcPathRoundView>(R.id.iv_arc_path_round_view).mCornerColor = color
    }

    fun setCornerRadius(radius: Float) {
        findViewById<ArcPathRoundView>(R.id.iv_arc_path_round_view).mCornerRadius = radius
    }

    fun setCornetRadius(leftTopRadius: Float, rightTopRadius: Float,
                        rightBottomRadius: Float, leftBottomRadius: Float) {
        findViewById<ArcPathRoundView>(R.id.iv_arc_path_round_view).let {
            it.mLeftTopRadius = leftTopRadius
            it.mRightTopRadius = rightTopRadius
            it.mRightBottomRadius = rightBottomRadius
            it.mLeftBottomRadius = leftBottomRadius
        }
    }

    fun setScaleType(scaleType: Int) {
        // Only the ordinals of CENTER_CROP and FIT_CENTER are applied; any other value leaves the
        // scale type the layout set.
        when (scaleType) {
            ImageView.ScaleType.CENTER_CROP.ordinal -> {
                findViewById<ImageView>(R.id.iv_path_round_content).scaleType =
                    ImageView.ScaleType.CENTER_CROP
            }
            ImageView.ScaleType.FIT_CENTER.ordinal -> {
                findViewById<ImageView>(R.id.iv_path_round_content).scaleType =
                    ImageView.ScaleType.FIT_CENTER
            }
            else -> {
            }
        }
    }
}
