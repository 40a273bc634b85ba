/*
 * Builds the publish screen's picker: a board row, a classify row and a flow of recommended
 * boards. Clicks on the two rows and on board tags go to three public callback properties, which
 * the owner may set at any time because they are read only when a click happens. setFlowData
 * stores the list and installs a fresh adapter, and tag taps look up that same stored list by
 * position. setBoardData ties the classify row's visibility to whether a board title is present.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.layout_select_board.view.*

/**
 * 发表 - 选择 栏目 控件整体
 */
class SelectBoardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Gets the tapped recommended board; while it is null, tag taps do nothing.
    var mOnTagClickListener: ((config: HomeConfigBean.Data.Board.InnerBoardBean) -> Unit)? = null
    var mOnSelectBoardViewClickListener: OnClickListener? = null
    var mOnSelectClassifyViewClickListener: OnClickListener? = null
    // Set together with the adapter in setFlowData, so a tap position indexes the same items the
    // flow shows; null before the first call.
    private var mFlowList: List<HomeConfigBean.Data.Board.InnerBoardBean>? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_select_board, this, true)

        view.publish_common_select_board.setOnClickListener {
            mOnSelectBoardViewClickListener?.onClick(it)
        }

        view.publish_common_select_classify.setOnClickListener {
            mOnSelectClassifyViewClickListener?.onClick(it)
        }


        view.flow_layout_board.setOnTagClickListener { _, position, _ ->
            mFlowList?.let {
                // Declared nullable so that null entries in the list are skipped by the check
                // below.
                val selectBean: HomeConfigBean.Data.Board.InnerBoardBean? = it[position]
                if (selectBean != null) {
                    mOnTagClickListener?.invoke(selectBean)
                }
            }
            // Returning true marks the tag click as handled.
            return@setOnTagClickListener true
        }
    }

    /**
     * 设置 board title，提示语
     */
    fun setBoardData(boardTitle: String?, msg: String?) {
        publish_common_select_board.setData(boardTitle, msg)

        // TextUtils.isEmpty is true for both null and "", so the classify row is hidden unless the
        // board title has text.
        ViewUtils2.setVisibleOrGone(
            publish_common_select_classify,
            !TextUtils.isEmpty(boardTitle)
        )
    }

    /**
     * 设置 分类 名称
     */
    fun setClassifyData(classifyData: HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes?) {

        // With a null classifyData, a null type name is passed on.
        publish_common_select_classify.setData(classifyData?.type_name, null)

    }


    fun setFlowData(contentList: List<HomeConfigBean.Data.Board.InnerBoardBean>) {
        mFlowList = contentList

        // A new adapter is created on every call instead of refilling the old one.
        flow_layout_board.adapter =
            object : TagAdapter<HomeConfigBean.Data.Board.InnerBoardBean>(contentList) {
                override fun getView(
                    parent: FlowLayout,
                    position: Int,
                    t: HomeConfigBean.Data.Board.InnerBoardBean?
                ): View {
                    val flowItem =
                        LayoutInflater.from(context).inflate(
                            R.layout.item_publish_flow_select_board,
                            flow_layout_board,
                            false
                        ) as ConstraintLayout

                    // The position is checked against the list before use; the item's name goes
                    // into its first child.
                    if (contentList.isNotEmpty() && position in contentList.indices) {
                        val data = contentList[position]
                        // The item layout is expected to have a TextView as its first child.
                        val textView = flowItem.getChildAt(0) as TextView
                        textView.text = data.name
                    }

                    return flowItem
                }
            }

    }

    /**
     * 显示/隐藏 分类的 栏目名
     */
    fun showClassifyView(isShow: Boolean) {
        ViewUtils2.setVisibleOrGone(publish_common_select_classify, isShow)
    }

    /**
     * 显示/隐藏推荐版块区域
     */
    fun showRecomdFlowLayoutBoardView(isShow: Boolean) {
        ViewUtils2.setVisibleOrGone(flow_layout_board, isShow)
    }
}
