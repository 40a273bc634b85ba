/*
 * A ranked topic-list adapter. Each row gets a number drawn in a custom font and colored by rank,
 * the title, and a follow toggle driven by is_favorite. The follow toggle is hidden while edit
 * mode is on, and its clicks go to the adapter's child-click listener. Header rows are subtracted
 * so ranks start at 1 for the first data item.
 */
package com.valtetor.dm78.community.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.widgets.SkinFollowBoardView

/**
 *  ******************
 *  function  版块话题item适配器
 *
 *  ******************
 */
class BoardTopicAdapter :BaseQuickAdapter<TotalTopicListResponseBean.Data.InnerData,BaseViewHolder>(R.layout.item_community_tab_board_topic) {


    /**
     * The font is created on first bind and reused for every later row of this adapter.
     */
    private var typeface: Typeface? = null

    private var editMode = false

    /**
     * This only stores the flag. Rows pick it up when they are next bound.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun convert(helper: BaseViewHolder, item: TotalTopicListResponseBean.Data.InnerData?) {
        // The header count is subtracted so pos indexes the data. With one header, layoutPosition
        // 1 gives pos 0, which shows rank "1".
        val pos: Int = helper.layoutPosition - headerLayoutCount

        if (typeface==null){
            typeface = Typeface.createFromAsset(mContext.assets,"fonts/Oswald-Demi-BoldItalic.ttf")
        }

        helper.getView<TextView>(R.id.tv_num).typeface = typeface

        //状态
        helper
            .getView<SkinFollowBoardView>(R.id.follow_view)
            .setFollowState(item?.is_favorite == 1)

        // setGone shows the follow view when its flag is true, so the view is visible only when
        // editMode is false.
        helper
            .setText(R.id.tv_msg,item?.title)
            //编辑关注模式隐藏关注view布局
            .setGone(R.id.follow_view,!editMode)
            //设置名次 : 0+1
            .setText(R.id.tv_num,(pos+1).toString())
            //设置颜色
            .setTextColor(R.id.tv_num,mContext.resources.getColor(getNumberColorRes(pos)))
            .addOnClickListener(R.id.follow_view)


    }


    /**
     * Only the first three positions get their own colors. For example, pos 2 maps to num3 and pos
     * 7 falls to num_other.
     */
    private fun getNumberColorRes(pos:Int): Int{
        return when(pos){
            0 -> R.color.txt_color_comu_tab_board_topic_tv_num1
            1 -> R.color.txt_color_comu_tab_board_topic_tv_num2
            2 -> R.color.txt_color_comu_tab_board_topic_tv_num3
            else -> R.color.txt_color_comu_tab_board_topic_tv_num_other
        }
    }

}
