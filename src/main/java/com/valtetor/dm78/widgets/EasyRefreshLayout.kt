/*
 * Extends SmartRefreshLayout with a page counter and refresh/load flags. Pull gestures set a flag,
 * forward to the RefreshEventListener and schedule a 3000 ms fallback finish. The caller then
 * reports the result through allComplete(isSuccess, noMoreData), which finishes the matching
 * gesture, clears its flag and advances mPage. The listener must be set through
 * setRefreshEventListener before gestures, or they only run the fallback.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import com.valtetor.dm78.widgets.refresh.RefreshLayoutListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import skin.support.widget.SkinCompatSupportable

class EasyRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : SmartRefreshLayout(context, attrs), RefreshLayoutListener, SkinCompatSupportable {
    /**
     * Next page to request. Trace: a refresh resets it to 1; a reported refresh makes it 2; a
     * successful load more makes it 3; a failed one leaves it unchanged so the same page is asked
     * for again.
     */
    var mPage = 1
    /**
     * Milliseconds used for the rebound and for the finish animations.
     */
    private val mAnimDuration = 200

    // 刷新/加载状态
    var mIsRefreshing = false
    /**
     * Cleared only by allComplete(Boolean, Boolean?); the timed fallback finish leaves both flags
     * as they are.
     */
    var mIsLoadingMore = false
    /**
     * 刷新和加载监听事件
     */
    private var mEasyEvent: RefreshEventListener? = null

    init {
        // 回弹时间
        reboundDuration = mAnimDuration
        // 拖动率
        dragRate = 0.8f
        // 刷新监听
        setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                mIsRefreshing = true
                // The page is reset before the listener is called, so the listener sees page 1.
                resetPage()
                mEasyEvent?.onRefreshing()
                // Fallback that closes both the refresh and the load more after 3000 ms if the
                // caller never reports completion.
                allComplete(3000)
            }
        })

        //加载监听
        setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                mIsLoadingMore = true
                mEasyEvent?.onLoadMore()
                allComplete(3000)
            }
        })
    }

    /**
     * 结束刷新和加载
     */
    override fun allComplete(delayed: Int) {
        // Finishes both gestures after the delay without touching the flags or mPage.
        refreshFinish(delayed)
        finishLoadMore(delayed)
    }

    /**
     * 完成全部任务(刷新/加载)
     noMoreData:最后一页没有更多数据字样是否显示
     */
    fun allComplete(isSuccess: Boolean, noMoreData: Boolean? = null) {
        // If both flags are set the refresh branch wins, and mIsLoadingMore stays set until a
        // later call.
        when {
            mIsRefreshing -> {
                refreshFinish(mAnimDuration, noMoreData)
                mIsRefreshing = false
                mPage++
            }
            mIsLoadingMore -> {
                if (isSuccess) {
                    // On success noMoreData defaults to false. On failure it defaults to true and
                    // mPage is kept, so a retry loads the same page.
                    finishLoadMore(mAnimDuration, true, noMoreData ?: false)
                    mPage++
                } else {
                    finishLoadMore(mAnimDuration, false, noMoreData ?: true)
                }
                mIsLoadingMore = false
            }
            else -> mPage++
        }
    }

    override fun applySkin() {
        TLog.d("TAG", "EasyRefreshLayout 的 applySkin() 触发了")
        val header: RefreshHeader? = refreshHeader
        // Only a SkinClassicsHeader header is restyled; other headers keep their colors.
        if (header is SkinClassicsHeader) {
            header.applySkin()
        }
    }

    /**
     * 完成刷新
     */
    override fun refreshFinish() {
        super.finishRefresh()
    }

    /**
     * 完成刷新,带延时
     */
    override fun refreshFinish(delayTime: Int?, noMoreData: Boolean?) {
        // A null delay finishes at once and ignores noMoreData.
        if (delayTime != null) {
            super.finishRefresh(delayTime, true, noMoreData)
        } else {
            super.finishRefresh()
        }
    }

    /**
     * 显示刷新动画
     */
    override fun refreshShow() {
        // Plays the refresh animation only, without calling the refresh listener, so mIsRefreshing
        // and mPage stay as they are.
        autoRefreshAnimationOnly()
    }


    fun resetPage() {
        mPage = 1
    }

    override fun setRefreshEventListener(refreshListener: RefreshEventListener) {
        mEasyEvent = refreshListener
    }

    /**
     * 设置是否启用上拉加载更多
     * @param enabled 是否启用
     * @return RefreshLayout
     */
    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        return super.setEnableLoadMore(enabled)
    }

}
