/*
 * A follow button panel: it inflates layout_follow_board_view and styles its tv_follow_ text view
 * from either setFollowState or setSelectState. Both setters store the same flag, set the label
 * and the selected state, and then call applySkin. applySkin picks the text color and background
 * from that flag, so skin changes and state changes both end in the same styling path.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import kotlinx.android.synthetic.main.layout_follow_board_view.view.*
import skin.support.widget.SkinCompatSupportable

class SkinFollowBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defaultAttr: Int = 0)
    : FrameLayout(context, attrs, defaultAttr), SkinCompatSupportable {

    private var mIsFollow = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_follow_board_view, this, true)
    }

    override fun applySkin() {
        if (mIsFollow) {
            tv_follow_.setTextColor(Utils.getNightSkinColorInt(
                context, R.color.txt_color_tab_com2_trip_selected))
            tv_follow_.setBackgroundResource(
                Utils.getNightSkinDrawableId(R.drawable.bg_follow_board_selected))
        } else {
            tv_follow_.setTextColor(
                context.resources.getColor(R.color.txt_color_tab_com2_trip_selected))
            tv_follow_.setBackgroundDrawable(
                context.resources.getDrawable(R.drawable.bg_follow_board_selector))
        }
    }

    fun setFollowState(isFollow: Boolean?) {
        // A null argument counts as not followed, so mIsFollow, the label and isSelected always
        // agree.
        mIsFollow = (isFollow == true)

        tv_follow_.text =
            if (isFollow == true) resources.getString(R.string.followed)
            else resources.getString(R.string.follow)

        tv_follow_.isSelected = isFollow ?: false

        applySkin()
    }

    fun setSelectState(isSelect: Boolean?) {
        // This writes the same flag as setFollowState, so applySkin styles an already-selected
        // view exactly like a followed one.
        mIsFollow = (isSelect == true)

        tv_follow_.text =
            if (isSelect == true) resources.getString(R.string.already_selected)
            else resources.getString(R.string.select)

        tv_follow_.isSelected = isSelect ?: false

        applySkin()
    }
}
