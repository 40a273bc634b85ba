package com.valtetor.dm78.common.util

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Item touch listener of a photo grid: a tap on an item calls onItemClick and a long press
 * onItemLongClick, each with the item's view holder. Touches between items are ignored, and the
 * touches still reach the items.
 */
abstract class PhotoItemClickListener(private val recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private val gestureDetector = GestureDetector(recyclerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            findHolder(e)?.let { onItemClick(it) }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            findHolder(e)?.let { onItemLongClick(it) }
        }
    })

    abstract fun onItemClick(vh: RecyclerView.ViewHolder)

    abstract fun onItemLongClick(vh: RecyclerView.ViewHolder)

    private fun findHolder(e: MotionEvent): RecyclerView.ViewHolder? {
        val child = recyclerView.findChildViewUnder(e.x, e.y) ?: return null
        return recyclerView.getChildViewHolder(child)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        gestureDetector.onTouchEvent(e)
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
