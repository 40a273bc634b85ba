/*
 * Inflates a layout with one follow label and switches its text and selected state between the
 * follow and followed strings.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.dm78.R
import kotlinx.android.synthetic.main.layout_follow_board_topic_detail_view.view.*

// 在详情中显示关注或已关注的状态
class FollowBoardTopicDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_follow_board_topic_detail_view, this, true)
    }

    // Text and isSelected always change together, so any selector on the label matches the
    // displayed word.
    fun setFollowState(isFollowed: Boolean) {
        tv_follow_detail.text = resources.getString(if (isFollowed) R.string.followed else R.string.follow)
        tv_follow_detail.isSelected = isFollowed
    }
}
