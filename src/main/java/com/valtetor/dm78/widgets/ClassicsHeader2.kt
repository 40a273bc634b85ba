/*
 * Pull-to-refresh header for SmartRefreshLayout that fades its frame and message images with drag
 * progress and swaps the frame image between a still pull drawable and a running frame animation.
 * onMoving drives the fade. onStateChanged starts the animation as soon as the state becomes
 * PullDownToRefresh, while the user is still pulling. onFinish puts the pull drawable back, and
 * the base class decides what the call returns. DrawableUtils.getInstance() supplies both
 * drawables.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.DrawableUtils
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

/**
 * 经典下拉刷新头部
 */
class ClassicsHeader2(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {

    private var TAG = ClassicsHeader2::class.java.name

    init {
        View.inflate(context, R.layout.srl_classics_header2, this)
    }

    private fun changeHeaderRatio(percent: Float, headerHeight: Int) {
        var percentTemp = percent
        // Percent passes 1 once the drag goes beyond the header height; clamping keeps the alpha
        // at most 1, so 1.4 becomes 1.0 while 0.5 gives half opacity.
        if (percentTemp > 1.0f) {
            percentTemp = 1.0f
        }
        findViewById<ImageView>(R.id.iv_frame).alpha = percentTemp
        findViewById<ImageView>(R.id.iv_msg).alpha = percentTemp
    }

    private fun resetHeaderView() {
        findViewById<ImageView?>(R.id.iv_frame).setImageDrawable(
            DrawableUtils.getInstance().getPullRefreshDrawable()
        )
    }

    private fun startRefreshAnim() {
        findViewById<ImageView?>(R.id.iv_frame).setImageDrawable(
            DrawableUtils.getInstance()
                .getRefreshingAnimDrawable()
        )
        // getRefreshingAnimDrawable must return an AnimationDrawable; the cast throws for any
        // other drawable type.
        val drawable = findViewById<ImageView>(R.id.iv_frame).drawable
        (drawable as AnimationDrawable).start()
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        resetHeaderView()
        // The return value comes unchanged from InternalAbstract.
        return super.onFinish(layout, success)
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // The base class handles the move first, and then the fade follows the same percent.
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)

        changeHeaderRatio(percent, height)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Every other state is ignored; the animation keeps running until onFinish replaces the
        // drawable.
        when (newState) {
            RefreshState.PullDownToRefresh -> startRefreshAnim()
            else -> {}
        }
    }
}
