package com.valtetor.dm78.utils.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps of one size between the cells of a grid, filled with a colour, built with [Builder]:
 * size pixels between neighbouring columns and between rows, none on the outer sides, every
 * column keeping the same width.
 *
 * - hor: the grid scrolls horizontally, so its spans are stacked top to bottom and its rows run
 *   left to right (the row gap goes left of a row instead of above it).
 * - head: adapter position 0 is a header (a BaseQuickAdapter header view) left without gaps; the
 *   row after it counts as the first row.
 * - drawFirstTopLine: the first row gets a gap before it too.
 */
open class GridItemDecoration internal constructor(
    private val size: Int,
    color: Int,
    private val hor: Boolean,
    private val head: Boolean,
    private val drawFirstTopLine: Boolean,
    /** Outer sides of the spans get a gap as well. */
    private val edges: Boolean,
    /** Items spanning the whole width get no gaps, and the rows after them start a block. */
    private val plainFullSpan: Boolean,
    /** With plainFullSpan, the first row of a block gets a gap before it. */
    private val blockFirstRowGap: Boolean
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || (head && position == 0)) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val place = GridPlace.of(parent, position)
        if (plainFullSpan && place.isFullSpan) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val (spanStart, spanEnd) = spanGaps(place, size, edges)
        val firstRow = if (head) 1 else 0
        val rowGap = when {
            place.row <= firstRow -> if (drawFirstTopLine) size else 0
            plainFullSpan && followsFullSpan(parent, position, place) -> if (blockFirstRowGap) size else 0
            else -> size
        }
        if (hor) {
            outRect.set(rowGap, spanStart, 0, spanEnd)
        } else {
            outRect.set(spanStart, rowGap, spanEnd, 0)
        }
    }

    /** Whether the row before place's row holds an item spanning the whole width. */
    private fun followsFullSpan(parent: RecyclerView, position: Int, place: GridPlace): Boolean {
        var first = position
        while (first > 0 && GridPlace.of(parent, first - 1).row == place.row) {
            first--
        }
        return first > 0 && GridPlace.of(parent, first - 1).isFullSpan
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paintGaps(c, parent, paint)
    }

    /** Defaults: a 1 dp transparent gap in a vertical grid without header or top gap. */
    class Builder(context: Context?) {
        private var size = Math.round(context?.resources?.displayMetrics?.density ?: 1f)
        private var color = Color.TRANSPARENT
        private var hor = false
        private var head = false
        private var drawFirstTopLine = false

        fun setHead(head: Boolean) = apply { this.head = head }

        fun setHor(hor: Boolean) = apply { this.hor = hor }

        fun setDrawFirstTopLine(drawFirstTopLine: Boolean) = apply { this.drawFirstTopLine = drawFirstTopLine }

        fun color(color: Int) = apply { this.color = color }

        fun size(size: Int) = apply { this.size = size }

        fun build() = GridItemDecoration(size, color, hor, head, drawFirstTopLine,
            edges = false, plainFullSpan = false, blockFirstRowGap = false)
    }
}
