package com.valtetor.dm78.utils.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Gaps between the cells of a vertical grid, filled with a colour: horizontalSpace pixels between
 * neighbouring columns and verticalSpace pixels between rows. The outer sides and the top of the
 * first row get none, and every column keeps the same width. Items spanning several columns (a
 * header, a footer) are placed by their span.
 */
class GridDividerItemDecoration(
    private val horizontalSpace: Int,
    private val verticalSpace: Int,
    color: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        this.color = color
        style = Paint.Style.FILL
    }

    /** The colour the gaps are filled with, as for a skin change; the list is redrawn. */
    fun setPaintColor(color: Int) {
        paint.color = color
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val place = GridPlace.of(parent, position)
        val (left, right) = spanGaps(place, horizontalSpace, false)
        outRect.set(left, if (place.row > 0) verticalSpace else 0, right, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paintGaps(c, parent, paint)
    }
}
