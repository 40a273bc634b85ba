/*
 * Shows review tags as an overlay in a four-column grid and reports which one is tapped. setData
 * stores the tag list, and showPopView makes the view visible and gives the adapter only the tag
 * names in the same order, so grid position i matches list index i. setCurPos marks the
 * preselected cell. A tap updates the selection, passes the position and its tag to
 * mOnSelectViewClickListener, then hides the view. A tap on the root or the arrow hides it without
 * a callback.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.home.adapter.ReviewFilterAdapter
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import kotlinx.android.synthetic.main.review_classify_filter_view.view.*

class ReviewClassifyFilterPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // A new list from setData reaches the grid only at the next showPopView, but the click
    // callback reads it at once.
    private var mReviewBeanList: List<HomeConfigBean.Data.ReviewTags>? = null

    // Gets the tapped position and the tag at that index, or null when no list has been set.
    var mOnSelectViewClickListener: ((Int, HomeConfigBean.Data.ReviewTags?) -> Unit)? = null

    private var mAdapter: ReviewFilterAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.review_classify_filter_view, this, true)
        initUi()
    }

    private fun initUi() {
        initRecyclerView()
        initListener()
    }

    private fun initListener() {
        con_root.setOnClickListener {
            closeView()
        }
        iv_arrow.setOnClickListener {
            closeView()
        }
    }

    private fun initRecyclerView() {
        mAdapter = ReviewFilterAdapter()
        val divider = GridDividerItemDecoration(
            resources.getDimensionPixelOffset(R.dimen.dp_20),
            resources.getDimensionPixelOffset(R.dimen.dp_12),
            Utils.getNightSkinColorInt(context, R.color.white)
        )
        recy_category.addItemDecoration(divider)
        // Four columns fill rows left to right, so with eight tags position 5 is row 1, column 1,
        // counting from zero.
        recy_category.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        recy_category.adapter = mAdapter
        recy_category.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectTargetPosItem(position)
                // Called after selectTargetPosItem, so selectedPosition already equals position
                // when the listener runs.
                mOnSelectViewClickListener?.invoke(position, mReviewBeanList?.get(position))
                closeView()
            }
        })
    }

    fun setCurPos(curPos: Int) {
        mAdapter?.selectedPosition = curPos
    }

    fun setData(tagsData: List<HomeConfigBean.Data.ReviewTags>?) {
        mReviewBeanList = tagsData
    }

    fun showPopView() {
        visibility = View.VISIBLE
        // Tags named A, B and C become the list [A, B, C]. A null list passes null to setNewData.
        mAdapter?.setNewData(mReviewBeanList?.let { list ->
            val datas = ArrayList<String?>(list.size)
            for (bean in list) {
                datas.add(bean.name)
            }
            return@let datas
        })
    }

    private fun selectTargetPosItem(position: Int) {
        // A missing adapter is treated as position 0.
        val curPos = mAdapter?.selectedPosition ?: 0
        if (curPos >= 0) {
            // Refreshes only when the old selection is below the number of attached child views
            // and differs from the tap. With selection 2, a tap on 5 refreshes, and tapping 2
            // again does not.
            if (curPos < recy_category.childCount && mAdapter?.selectedPosition != position) {
                mAdapter?.notifyDataSetChanged()
            }
        }
        mAdapter?.selectedPosition = position
    }


    private fun closeView() {
        // GONE makes the overlay take no layout space until showPopView makes it visible again.
        visibility = View.GONE
    }
}
