package com.valtetor.dm78.common.util

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Collections

/**
 * Drag handling of a photo grid whose last item is the "+" picker tile: a dragged photo trades
 * places with the photos it passes (never with the last tile), and a photo dropped with its bottom
 * inside the delete area, the bottom [deleteAreaHeight] px of the window, is removed from the
 * adapter. Drags are started by the caller (ItemTouchHelper.startDrag); the listener is told when
 * a drag starts and ends, when the photo enters or leaves the delete area, and after a removal.
 */
class PhotoDragHelperCallback(
    private val adapter: BaseQuickAdapter<*, *>,
    private val deleteAreaHeight: Int
) : ItemTouchHelper.Callback() {

    interface PhotoDragListener {
        fun onDragVisibility(visibility: Boolean)

        fun onDragHover(hover: Boolean)

        fun onDragRemove()
    }

    private var dragListener: PhotoDragListener? = null
    private var inDeleteArea = false

    fun setDragListener(listener: PhotoDragListener?) {
        dragListener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        return makeMovementFlags(dragFlags, 0)
    }

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        val data = adapter.data
        if (from < 0 || to < 0 || from >= data.size - 1 || to >= data.size - 1) {
            return false
        }
        if (from < to) {
            for (i in from until to) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            for (i in from downTo to + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        adapter.notifyItemMoved(from, to)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            inDeleteArea = false
            dragListener?.onDragVisibility(true)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive) {
            return
        }
        val location = IntArray(2)
        recyclerView.getLocationInWindow(location)
        val itemBottom = location[1] + viewHolder.itemView.bottom + dY
        val hover = itemBottom >= recyclerView.rootView.height - deleteAreaHeight
        if (hover != inDeleteArea) {
            inDeleteArea = hover
            dragListener?.onDragHover(hover)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val position = viewHolder.adapterPosition
        if (inDeleteArea && position >= 0 && position < adapter.data.size - 1) {
            adapter.data.removeAt(position)
            adapter.notifyItemRemoved(position)
            dragListener?.onDragRemove()
        }
        if (inDeleteArea) {
            inDeleteArea = false
            dragListener?.onDragHover(false)
        }
        dragListener?.onDragVisibility(false)
    }
}
