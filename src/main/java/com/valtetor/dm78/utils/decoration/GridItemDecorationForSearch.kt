package com.valtetor.dm78.utils.decoration

import android.content.Context
import android.graphics.Color

/**
 * The grid gaps of the search results, where rows of cells come in blocks under full-width items
 * (titles, labels, lists). The full-width items get no gaps; the cells get [GridItemDecoration]'s
 * gaps, plus:
 *
 * - drawOverFirstColumnDeco: a gap on the outer sides as well, so the first column is inset like
 *   the others (and the last one likewise, keeping the columns equal).
 * - drawOverFirstRowDeco: a gap before the first row of cells of each block, parting it from the
 *   full-width item above. The first row of the whole list follows drawFirstTopLine instead.
 */
class GridItemDecorationForSearch private constructor(
    size: Int,
    color: Int,
    hor: Boolean,
    head: Boolean,
    drawFirstTopLine: Boolean,
    drawOverFirstColumnDeco: Boolean,
    drawOverFirstRowDeco: Boolean
) : GridItemDecoration(size, color, hor, head, drawFirstTopLine, drawOverFirstColumnDeco,
    plainFullSpan = true, blockFirstRowGap = drawOverFirstRowDeco) {

    /** Defaults: a 1 dp transparent gap in a vertical grid, no header, no outer gaps. */
    class Builder(context: Context?) {
        private var size = Math.round(context?.resources?.displayMetrics?.density ?: 1f)
        private var color = Color.TRANSPARENT
        private var hor = false
        private var head = false
        private var drawFirstTopLine = false
        private var drawOverFirstColumnDeco = false
        private var drawOverFirstRowDeco = false

        fun setHead(head: Boolean) = apply { this.head = head }

        fun setHor(hor: Boolean) = apply { this.hor = hor }

        fun setDrawFirstTopLine(drawFirstTopLine: Boolean) = apply { this.drawFirstTopLine = drawFirstTopLine }

        fun setDrawOverFirstColumnDeco(draw: Boolean) = apply { this.drawOverFirstColumnDeco = draw }

        fun setDrawOverFirstRowDeco(draw: Boolean) = apply { this.drawOverFirstRowDeco = draw }

        fun color(color: Int) = apply { this.color = color }

        fun size(size: Int) = apply { this.size = size }

        fun build() = GridItemDecorationForSearch(size, color, hor, head, drawFirstTopLine,
            drawOverFirstColumnDeco, drawOverFirstRowDeco)
    }
}
