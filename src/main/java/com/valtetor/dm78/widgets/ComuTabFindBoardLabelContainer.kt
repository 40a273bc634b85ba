/*
 * Shows a list of topics as a tag cloud in a TagFlowLayout, drawing the first entry as the board
 * tag and the rest as label tags. setFlowData copies the topics into the list the adapter was
 * built on, tells the adapter to redraw, and attaches the click listener. A tap opens the detail
 * screen with the tapped entry's id, as a board for the first tag and as a topic for any other.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.utils.DIntent
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.layout_comu_tab_find_board_label_container2.view.*

//  讨论-发现-板块标签云中控件
class ComuTabFindBoardLabelContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The adapter below holds this same list instance, so it is refilled in place rather than
    // replaced.
    private var mTagListData = ArrayList<PostListResponseBean.Data.InnerData.Topics>()

    private var mTagAdapter = object : TagAdapter<PostListResponseBean.Data.InnerData.Topics>(mTagListData) {
        override fun getView(parent: FlowLayout?, position: Int, t: PostListResponseBean.Data.InnerData.Topics?): View {
            // Position 0 always uses the board item layout and reads mTagListData[0]; every other
            // position uses the label layout.
            when (position) {
                0 -> {
                    val mCurView = LayoutInflater.from(context).inflate(
                            R.layout.item_comu_tab_find_flow_board,
                            flow_layout_board,
                            false) as ConstraintLayout
                    val tvBoardName = mCurView.getChildAt(0) as TextView
                    tvBoardName.text = mTagListData[0].title
                    return mCurView
                }
                else -> {
                    val mCurView = LayoutInflater.from(context).inflate(
                            R.layout.item_comu_tab_find_flow_label,
                            flow_layout_board,
                            false) as ConstraintLayout
                    // Only the label branch checks the index; out of range, it returns the label
                    // view with its text untouched.
                    if (position >= 0 && position < mTagListData.size) {
                        val tvBoardName = mCurView.getChildAt(0) as TextView
                        tvBoardName.text = mTagListData[position].title
                    }
                    return mCurView
                }
            }
        }
    }

    init {
        // This inflate must run before the next line, since flow_layout_board comes from this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_comu_tab_find_board_label_container2, this, true)
        flow_layout_board.adapter = mTagAdapter
    }

    fun setFlowData(contentList: List<PostListResponseBean.Data.InnerData.Topics>?) {
        // A null or empty list returns early and leaves the previous tags and listener in place.
        if (contentList.isNullOrEmpty()) return
        mTagListData.clear()
        mTagListData.addAll(contentList)
        mTagAdapter.notifyDataChanged()
        // The listener is attached here rather than in init, because that property is initialised
        // after the init block.
        flow_layout_board.setOnTagClickListener(mFlowLayoutTagClickListener)
    }

    /**
     * 版标签 点击事件
     */
    private var mFlowLayoutTagClickListener = TagFlowLayout.OnTagClickListener { view, i, parent ->
        //        跳转 - 版/话题页
        when (i) {
            0  -> DIntent.showBoardTopicDetailActivity(
                    view.context,
                    mTagListData[i].id,
                    PageType.TYPE_BOARD
            )
            else -> DIntent.showBoardTopicDetailActivity(
                    view.context,
                    mTagListData[i].id,
                    PageType.TYPE_TOPIC
            )
        }
        // Returning true marks the tap as handled.
        true
    }

}
