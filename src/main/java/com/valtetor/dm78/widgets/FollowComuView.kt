/*
 * Inflates a community follow button and toggles its label between the follow and followed
 * strings.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.dm78.R
import kotlinx.android.synthetic.main.layout_follow_comu_view.view.*

// 社区顶部 关注/取消关注
class FollowComuView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_follow_comu_view, this, true)
    }

    // 设置关注状态: true 关注  false 未关注
    fun setFollowState(isFollowed: Boolean) {
        // isSelected follows the same flag, so a selector on tv_follow_comu can style the followed
        // state differently.
        tv_follow_comu.text = resources.getString(if (isFollowed) R.string.followed else R.string.follow)
        tv_follow_comu.isSelected = isFollowed
    }
}
