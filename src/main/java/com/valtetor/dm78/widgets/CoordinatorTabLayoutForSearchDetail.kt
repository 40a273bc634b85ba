/*
 * Inflates a search layout with a text box, a clear button, a cancel button and a tab strip, and
 * forwards text edits and search actions to mOnViewListener. Text changes arrive through
 * ViewUtils2.addDebouncedTextListener, which reports the trimmed text and toggles the clear
 * button. The search action calls onGoSearch without any text, so callers read it through
 * getSearchKeyword. Cancel and clear share one click listener, which has to tell them apart by
 * view.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2

/**
 * @description 搜索页面的自定义 CoordinatorLayout，包含搜索框和选项卡
 */
class CoordinatorTabLayoutForSearchDetail @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CoordinatorLayout(mContext, attrs, defStyleAttr) {

    /**
     * While this is null, text and search events are dropped.
     */
    var mOnViewListener: OnCoorTabLayoutViewListener? = null

    init {
        if (!this.isInEditMode) {
            initView(mContext)
        }

    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_search, this, true)
        // 搜索框的 字符串变化
        ViewUtils2.addDebouncedTextListener(findViewById<MyEditText>(R.id.tv_search)) { str ->
            mOnViewListener?.onTextChanged(ViewUtils2.getTrimmedText(findViewById<MyEditText>(R.id.tv_search)))

            // The check uses trimmed text, so input of only spaces also hides the clear button.
            if (ViewUtils2.getTrimmedText(findViewById<MyEditText>(R.id.tv_search)).equals("")) { // 输入字符串为空 的时候 清空按钮隐藏
                findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
            } else { // 输入字符串不为空的时候才 显示
                if (View.GONE == findViewById<ImageView>(R.id.iv_clear).visibility) {
                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE
                }
            }
        }

        ViewUtils2.setOnSearchListener(findViewById<MyEditText>(R.id.tv_search)) { str ->
            mOnViewListener?.onGoSearch()
        }
    }

    /**
     * Returns the trimmed text, the same value passed to onTextChanged.
     */
    fun getSearchKeyword(): String {
        return ViewUtils2.getTrimmedText(findViewById<MyEditText>(R.id.tv_search))
    }


    fun notifyStripDataSetChanged() {
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).notifyDataSetChanged()
    }

    /**
     * A single listener serves both buttons; passing null removes clicks from both.
     */
    fun setChildViewClickListener(listener: OnClickListener?) {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener(listener)
    }

    /**
     * A null keyword leaves the current text unchanged.
     */
    fun setSearchKeyWords(keyword: String?) {
        keyword?.let {
            findViewById<MyEditText>(R.id.tv_search).setText(it)
        }
    }

    /**
     * 将选项卡与 ViewPager 绑定
     */
    fun setupWithViewPager(viewPager: ViewPager): CoordinatorTabLayoutForSearchDetail {
        // Returns this so calls can be chained.
        findViewById<SkinPagerSlidingTabStrip2>(R.id.pager_sliding_tab_strip).setUpWithViewPager(viewPager)
        return this
    }


    /**
     * onTextChanged receives trimmed text; onGoSearch carries none.
     */
    interface OnCoorTabLayoutViewListener {
        fun onTextChanged(str: String)
        fun onGoSearch()
    }

}
