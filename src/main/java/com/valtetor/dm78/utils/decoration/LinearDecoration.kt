package com.valtetor.dm78.utils.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of space pixels between the items of a linear list: above every item but the first in a
 * vertical list (orientation 1, LinearLayout.VERTICAL / RecyclerView.VERTICAL), left of every item
 * but the first in a horizontal one (0). The gap is filled with color, or, without one, with the
 * theme's list divider (android:listDivider) of context; setIsDraw(false) keeps it empty.
 */
class LinearDecoration @JvmOverloads constructor(
    context: Context?,
    private val orientation: Int,
    private val space: Int,
    color: Int? = null
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { style = Paint.Style.FILL }
    private var divider = if (color == null) themeDivider(context) else null
    private var isDraw = true

    init {
        if (color != null) {
            paint.color = color
        }
    }

    /** Whether the gaps are painted; when false they stay as plain space. */
    fun setIsDraw(isDraw: Boolean) {
        this.isDraw = isDraw
    }

    /** Fills the gaps with color from now on, instead of a colour or divider given before. */
    fun setPaintColor(color: Int) {
        paint.color = color
        divider = null
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val gap = if (position > 0) space else 0
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(gap, 0, 0, 0)
        } else {
            outRect.set(0, gap, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!isDraw) {
            return
        }
        val manager = parent.layoutManager ?: return
        val horizontal = orientation == RecyclerView.HORIZONTAL
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) <= 0) {
                continue
            }
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val gap = Rect()
            if (horizontal) {
                val edge = child.left - lp.leftMargin + Math.round(child.translationX)
                gap.set(edge - manager.getLeftDecorationWidth(child), parent.paddingTop, edge,
                    parent.height - parent.paddingBottom)
            } else {
                val edge = child.top - lp.topMargin + Math.round(child.translationY)
                gap.set(parent.paddingLeft, edge - manager.getTopDecorationHeight(child),
                    parent.width - parent.paddingRight, edge)
            }
            val d = divider
            if (d != null) {
                d.bounds = gap
                d.draw(c)
            } else {
                c.drawRect(gap, paint)
            }
        }
    }

    private companion object {
        fun themeDivider(context: Context?) = context?.let {
            val a = it.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
            try {
                a.getDrawable(0)
            } finally {
                a.recycle()
            }
        }
    }
}
