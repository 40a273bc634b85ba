/*
 * Image view drawn through a clip whose top edge is a deep curve, and filled with a white resource
 * chosen by the current skin. applySkin sets that resource and redraws. It runs from the
 * constructors and again whenever the skin changes. onDraw rebuilds the clip path from the current
 * size before each draw.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils

import skin.support.widget.SkinCompatSupportable

class BottomArcImageView : AppCompatImageView, SkinCompatSupportable {

    /**
     * This constructor delegates to the two-argument one, whose body already calls applySkin, so
     * building a view this way applies the skin twice.
     */
    constructor(context: Context) : this(context, null) {
        applySkin()
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        applySkin()
    }

    /**
     * 底部弧形裁剪路径
     */
    private val path: Path

    init {
        path = Path()
    }


    override fun applySkin() {
        setImageResource(Utils.getNightSkinColorId(R.color.white))
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        path.reset()
        path.moveTo(0f, height.toFloat())
        path.lineTo(0f, 0f)
        // A control point at (w/2, 2h) puts the curve's midpoint at y = h; in a 200x100 view the
        // curve runs from the top corners down to touch the bottom edge at (100, 100).
        path.quadTo(width / 2f, (height * 2).toFloat(), width.toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas?.clipPath(path)
        super.onDraw(canvas)
    }

}
