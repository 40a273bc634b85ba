/*
 * Clips an image view to the area under a curved top edge and tilts the whole view by a fixed
 * angle taken from XML. The init block reads the angle, creates the path and the smoothing draw
 * filter, and then applies a rotation that takes effect at once and stays. onDraw rebuilds the
 * path from the current width and height on every pass. It clips the canvas to that path and only
 * then lets the image view draw.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import androidx.appcompat.widget.AppCompatImageView

import com.valtetor.dm78.R

class BizerMaskImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * 旋转角度
     */
    private var mDegree = 0f

    /**
     * 裁剪路径
     */
    private val mPath: Path

    /**
     * 过滤毛刺
     */
    private val paintFlagsDrawFilter: PaintFlagsDrawFilter

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BizerMaskImageView)
        // Index 0 is the first attribute of the BizerMaskImageView styleable; if it is absent, the
        // current 0 is kept and the view is not rotated.
        mDegree = array.getInt(0, mDegree.toInt()).toFloat()
        array.recycle()
        mPath = Path()
        /*
         * PaintFlagsDrawFilter(clearBits，setBits)第一个参数是要擦除的标志位，第二个参数是要设置的标志位
         * 这个标志位就是指Paint种这几个方面：
         * private static final int DITHER_FLAG                = 0x0004;    //图像抖动处理的标志位
         * private static final int FILTER_BITMAP_FLAG         = 0x0002;    //是否执行双线性过滤
         * private static final int ANTI_ALIAS_FLAG            = 0x0001;    //抗锯齿的标志位
         */
        paintFlagsDrawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The pivot is the view's centre; with duration 0 and fillAfter the final angle applies at
        // once, so mDegree 15 leaves the view drawn tilted 15 degrees.
        val animation = RotateAnimation(0f, mDegree, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        animation.duration = 0
        animation.fillAfter = true
        startAnimation(animation)
    }

    override fun onDraw(canvas: Canvas) {
        mPath.reset()
        mPath.moveTo(0f, height.toFloat())
        mPath.lineTo(0f, 0f)
        // A control point at (w/2, h) puts the curve's midpoint at y = h/2, so a 200x100 view
        // keeps only what lies below a curve dipping from the top corners to (100, 50).
        mPath.quadTo((width / 2).toFloat(), height.toFloat(), width.toFloat(), 0f)
        mPath.lineTo(width.toFloat(), height.toFloat())
        mPath.close()
        // The filter adds anti-aliasing and bitmap filtering to every paint and clears no flags,
        // which smooths the clipped curve edge.
        canvas.setDrawFilter(paintFlagsDrawFilter)
        // Saving before the clip and restoring after it keeps the clip from applying to later
        // drawing on the same canvas.
        canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
