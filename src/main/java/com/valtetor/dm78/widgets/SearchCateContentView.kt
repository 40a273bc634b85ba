/*
 * Shows two tag flows, hot search keywords and search history, and reports taps on either through
 * one listener. The caller fills the flows with setKeyWords and showHistory, and each call swaps
 * in an adapter that inflates item_hot_search text views. Tapping the delete control only notifies
 * onClearHistory, so the shown history stays until the caller calls clearHistory. showView and
 * hindeView toggle the whole content container.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchHistory
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.layout_search_content.view.*

class SearchCateContentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) :
        FrameLayout(context, attrs, defStyleAttr) {

    // Null until setOnSelectListener is called, and taps made before then are dropped.
    private var mOnSelectListener: OnSelectListener? = null

    init {
        // Inflated with attachToRoot true, so the synthetic view references used below resolve to
        // children of this view. They cannot be used before this call.
        LayoutInflater.from(context).inflate(R.layout.layout_search_content, this, true)

        // Hot tags hold plain strings, so the item goes to onSelect unchanged. The handler returns
        // true after every tap.
        flow_hot_search.setOnTagClickListener { _, position, _ ->
            mOnSelectListener?.onSelect(
                    flow_hot_search.adapter.getItem(position) as String
            )
            true
        }
        // History tags hold SearchHistory items and only their text reaches the listener, so both
        // flows end in the same onSelect call.
        flow_history_search.setOnTagClickListener { _, position, _ ->
            mOnSelectListener?.onSelect(
                    (flow_history_search.adapter?.getItem(position) as SearchHistory).text
            )
            true
        }
        fl_delete_history.setOnClickListener {
            mOnSelectListener?.onClearHistory()
        }
    }

    interface OnSelectListener {
        fun onClearHistory()
        fun onSelect(query: String)
    }

    fun setOnSelectListener(listener: OnSelectListener?) {
        this.mOnSelectListener = listener
    }

    // Replaces any previous adapter. Each position gets a new TextView that shows the string at
    // that position.
    fun setKeyWords(keywords: MutableList<String>) {
        flow_hot_search.adapter = object : TagAdapter<String>(keywords) {
            override fun getView(parent: FlowLayout?, position: Int, text: String?): View {
                return (LayoutInflater.from(context).inflate(
                        R.layout.item_hot_search,
                        flow_hot_search, false
                                                            ) as TextView).apply {
                    this.text = text
                }

            }
        }
    }

    fun showHistory(historys: List<SearchHistory>) {
        flow_history_search.adapter = object : TagAdapter<SearchHistory>(historys) {
            override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    history: SearchHistory
                                ): View = (LayoutInflater.from(context).inflate(
                R.layout.item_hot_search,
                flow_hot_search, false
                                                                               ) as TextView).apply {
                this.text = history.text
            }
        }
    }

    fun clearHistory() {
        // Empties the history flow by installing an adapter over a new empty list rather than
        // changing the old one.
        flow_history_search.adapter = object : TagAdapter<SearchHistory>(mutableListOf()) {
            override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    t: SearchHistory?
                                ): View = (LayoutInflater.from(context).inflate(
                R.layout.item_hot_search,
                flow_hot_search, false
                                                                               ) as TextView)
        }
    }

    fun showView() {
        content_container.visibility= VISIBLE
    }

    // GONE also removes the container from layout, so it takes no space while hidden.
    fun hindeView() {
        content_container.visibility= GONE
    }
}
