package com.valtetor.dm78.utils.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Where an item sits in a grid: its first span, how many spans it takes of spanCount, and its
 * row (span group). Outside a GridLayoutManager every item is a full-width row of its own.
 */
internal class GridPlace(val spanIndex: Int, val spanSize: Int, val spanCount: Int, val row: Int) {

    val isFullSpan: Boolean
        get() = spanSize >= spanCount

    companion object {
        fun of(parent: RecyclerView, position: Int): GridPlace {
            val manager = parent.layoutManager
            if (manager is GridLayoutManager) {
                val lookup = manager.spanSizeLookup
                val spanCount = manager.spanCount
                return GridPlace(lookup.getSpanIndex(position, spanCount),
                    Math.min(lookup.getSpanSize(position), spanCount), spanCount,
                    lookup.getSpanGroupIndex(position, spanCount))
            }
            return GridPlace(0, 1, 1, position)
        }
    }
}

/**
 * Splits the gaps between spanCount equal columns so that every column keeps the same width:
 * returns the space before and after an item at spanIndex taking spanSize spans. With edges, the
 * outer sides get a whole gap too.
 */
internal fun spanGaps(place: GridPlace, gap: Int, edges: Boolean): Pair<Int, Int> {
    val n = place.spanCount
    val start = place.spanIndex
    val end = place.spanIndex + place.spanSize
    return if (edges) {
        Pair(gap - start * gap / n, end * gap / n)
    } else {
        Pair(start * gap / n, gap - end * gap / n)
    }
}

/**
 * Fills, for every child, the space the decorations leave around it (outside its margins) with
 * paint. Used for one decoration per list, so that space is this decoration's.
 */
internal fun paintGaps(canvas: Canvas, parent: RecyclerView, paint: Paint) {
    val manager = parent.layoutManager ?: return
    for (i in 0 until parent.childCount) {
        val child: View = parent.getChildAt(i)
        val lp = child.layoutParams as RecyclerView.LayoutParams
        val tx = Math.round(child.translationX)
        val ty = Math.round(child.translationY)
        val left = (child.left - lp.leftMargin + tx).toFloat()
        val top = (child.top - lp.topMargin + ty).toFloat()
        val right = (child.right + lp.rightMargin + tx).toFloat()
        val bottom = (child.bottom + lp.bottomMargin + ty).toFloat()
        val outerLeft = left - manager.getLeftDecorationWidth(child)
        val outerTop = top - manager.getTopDecorationHeight(child)
        val outerRight = right + manager.getRightDecorationWidth(child)
        val outerBottom = bottom + manager.getBottomDecorationHeight(child)
        // The top and bottom bands take the corners; the side bands fill in between.
        if (outerTop < top) canvas.drawRect(outerLeft, outerTop, outerRight, top, paint)
        if (outerBottom > bottom) canvas.drawRect(outerLeft, bottom, outerRight, outerBottom, paint)
        if (outerLeft < left) canvas.drawRect(outerLeft, top, left, bottom, paint)
        if (outerRight > right) canvas.drawRect(right, top, outerRight, bottom, paint)
    }
}
