/*
 * Renders one of three follow relations as an icon, a label and a selectable background. The
 * background is chosen once at inflation through the night-skin lookup. Each setFollowState call
 * then sets every piece for the given FollowStateType, so the view shows only what the latest call
 * asked for.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.utils.Utils
import kotlinx.android.synthetic.main.follow_state_view.view.*

// 所有用户的关注
class FollowUserView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.follow_state_view, this, true)
        // The drawable id is resolved once here, so the background keeps the skin in effect at
        // inflation time.
        con_follow_root.setBackgroundResource(Utils.getNightSkinDrawableId(R.drawable.bg_user_follow_selector_for_list))
    }

    // 设置关注/被关注状态
    fun setFollowState(type: FollowStateType) {
        // Each branch sets the icon, text, text color and selection, so no value from a previous
        // state carries over.
        when(type) {
            FollowStateType.UN_FOLLOW -> {
                // The color filter is cleared before the unfollow icon is set, so any tint from an
                // earlier call does not remain.
                iv_left_icon.clearColorFilter()
                iv_left_icon.setImageResource(R.mipmap.icon_unfollow)
                tv_follow_state.text = context.resources.getString(R.string.follow)
                // This state uses the raw color id, while both followed states use font_black6.
                tv_follow_state.setTextColor(context.resources.getColor(Utils.getNightSkinColorId(R.color.font_black6_raw)))
                con_follow_root.isSelected = false
            }
            FollowStateType.ALREADY_FOLLOWED -> {
                iv_left_icon.setImageResource(R.mipmap.icon_already_follow)
                Utils.revertImageViewColor(iv_left_icon)
                tv_follow_state.text = context.resources.getString(R.string.already_follow)
                tv_follow_state.setTextColor(context.resources.getColor(Utils.getNightSkinColorId(R.color.font_black6)))
                // Both followed states select the root, so its selector background shows the same
                // look for each of them.
                con_follow_root.isSelected = true
            }
            FollowStateType.EACH_OTHER_FOLLOW -> {
                iv_left_icon.setImageResource(R.mipmap.icon_each_other_follow)
                Utils.revertImageViewColor(iv_left_icon)
                tv_follow_state.text = context.resources.getString(R.string.each_other_follow)
                tv_follow_state.setTextColor(context.resources.getColor(Utils.getNightSkinColorId(R.color.font_black6)))
                con_follow_root.isSelected = true
            }
        }
    }
}
