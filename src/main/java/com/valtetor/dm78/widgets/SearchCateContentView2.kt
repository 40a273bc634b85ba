/*
 * Shows two tag clouds, recent searches and hot keywords, each drawn by a TagAdapter over a list
 * this view owns. Callers push data through showSearchHistory, clearSearchHistory and
 * setHotSearchKeyWords, which refill the list in place and ask the adapter to redraw. A tap on
 * either cloud sends the tag text to the one registered OnSelectListener and records a statistics
 * event. The delete button only forwards to the listener, so the history list stays as it is until
 * clearSearchHistory is called.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchHistory
import com.valtetor.dm78.utils.StatisticsUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.layout_search_content2.view.*

/**
 * 搜索 2
 */
class SearchCateContentView2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Both adapters are built once in initAdapter and hold the two lists below, so those lists are
    // only changed in place and never reassigned.
    private var mSearchHistoryAdapter: TagAdapter<SearchHistory>? = null
    private var mHotSearchAdapter: TagAdapter<String>? = null

    private val mSearchHistoryList = ArrayList<SearchHistory>()
    private val mHotSearchList = ArrayList<String>()

    // Only one listener is kept, and setting it again replaces the old one; while it is null, taps
    // are still tracked but no selection is reported.
    private var mOnSelectListener: OnSelectListener? = null

    init {
        // Inflating must come before initAdapter and initListener, because both reach the child
        // views of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_search_content2, this, true)
        initAdapter()
        initListener()
    }

    private fun initListener() {
        flow_hot_search.setOnTagClickListener { _, position, _ ->
            mOnSelectListener?.let {
                // The item is read back from the cloud's adapter by position; the String cast
                // matches the TagAdapter<String> set in initAdapter.
                val hotSearch = flow_hot_search.adapter.getItem(position)
                it.onSelect(hotSearch as String)
            }
            // Tracking runs whether or not a listener is set.
            StatisticsUtils.trackSearchHomeHot(DmApplication.staticApplication)
            // Returning true marks the tag click as handled.
            true
        }
        flow_search_history.setOnTagClickListener { _, position, _ ->
            mOnSelectListener?.let {
                val hotSearch = flow_search_history.adapter?.getItem(position)
                it.onSelect((hotSearch as SearchHistory).text)
            }
            StatisticsUtils.trackSearchHomeHistory(DmApplication.staticApplication)
            true
        }
        fl_delete_history.setOnClickListener {
            // The history list is not cleared here; the listener decides, and clearSearchHistory
            // does the clearing.
            mOnSelectListener?.onClearHistory()
        }
    }

    /**
     * 初始化 搜索历史 和 热门搜索 的适配器
     */
    private fun initAdapter() {
        // getView inflates a new TextView for each tag every time the adapter redraws.
        mSearchHistoryAdapter = object : TagAdapter<SearchHistory>(mSearchHistoryList) {
            override fun getView(
                parent: FlowLayout,
                position: Int,
                searchHistory: SearchHistory
            ): View {
                val tvRankings = LayoutInflater.from(context)
                    .inflate(R.layout.item_catetory_search, flow_hot_search, false) as TextView
                tvRankings.text = searchHistory.text
                return tvRankings
            }
        }

        mHotSearchAdapter = object : TagAdapter<String>(mHotSearchList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tvRankings = LayoutInflater.from(context)
                    .inflate(R.layout.item_catetory_search, flow_hot_search, false) as TextView
                tvRankings.text = s
                return tvRankings
            }
        }
        flow_search_history.adapter = mSearchHistoryAdapter
        flow_hot_search.adapter = mHotSearchAdapter
    }

    /**
     * 显示搜索历史
     */
    fun showSearchHistory(historys: List<SearchHistory>) {
        // The items are copied into the owned list, so later changes to the caller's list do not
        // reach the display.
        mSearchHistoryList.clear()
        mSearchHistoryList.addAll(historys)
        mSearchHistoryAdapter?.notifyDataChanged()
        // An empty list hides the whole history section; for example, emptyList() clears the tags
        // and sets the section to GONE.
        showSearchHistoryView(historys.isNotEmpty())
    }

    /**
     * 清除搜索历史
     */
    fun clearSearchHistory() {
        mSearchHistoryList.clear()
        mSearchHistoryAdapter?.notifyDataChanged()
        showSearchHistoryView(false)
    }

    // A null list leaves the current keywords as they are, while an empty list clears them;
    // visibility is never changed here.
    fun setHotSearchKeyWords(keywords: List<String>?) {
        keywords?.let {
            mHotSearchList.clear()
            mHotSearchList.addAll(it)
            mHotSearchAdapter?.notifyDataChanged()
        }
    }

    /**
     * 显示/隐藏 最近搜索
     */
    fun showSearchHistoryView(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden section takes no space.
        con_search_history.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        mOnSelectListener = listener
    }

    // The host implements this to run a search with the tapped text and to handle the delete
    // button.
    interface OnSelectListener {
        fun onSelect(query: String)
        fun onClearHistory()
    }
}
