/*
 * Profile header laid out in a CoordinatorLayout. It inflates a view with a back arrow, avatar,
 * nickname, add-friend button, tab strip and a scroll-tracking behavior view. initView sends the
 * back and add-friend taps to OnViewClickListener. setHeadData fills in the user and toggles the
 * add-friend button for one's own profile, and setCoorBehaviorViewListener hides the back arrow
 * once the header has scrolled. All view lookups rely on the inflation in init, which is skipped
 * in the layout editor.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.Utils
import kotlinx.android.synthetic.main.coordinator_user_head_layout.view.*

class CoordinatorTabLayoutForUserHead @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(mContext, attrs, defStyleAttr) {

    // Optional receiver for back and add-friend taps; while it is null, those taps do nothing.
    var mOnViewClickListener: OnViewClickListener? = null

    init {
        if (!isInEditMode) {
            initView(mContext)
        }
    }

    interface OnViewClickListener {
        fun onReturnViewClick()
        fun onAddFriendBtnClick()
    }

    fun setHeadData(avatarUrl: String, nickname: String, isMine: Boolean) {
        // The add-friend icon itself is never clickable in either branch. Taps land only on its
        // container fl_add_friend, which is enabled only for other users.
        if (isMine) {
            LoadImageUtils.loadImageSignature(
                iv_avatar,
                avatarUrl,
                StrUtils.getAvatarSignature()
            )
            iv_add_friend.visibility = View.INVISIBLE
            iv_add_friend.isClickable = false
            fl_add_friend.isClickable = false
        } else {
            LoadImageUtils.loadImage(iv_avatar, avatarUrl)
            iv_add_friend.visibility = View.VISIBLE
            iv_add_friend.isClickable = false
            fl_add_friend.isClickable = true
        }

        tv_user_name.text = nickname

    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.coordinator_user_head_layout, this, true)
        pager_sliding_tab_strip.setBackgroundColor(
            Utils.getNightSkinColorInt(
                getContext(),
                R.color.white
            )
        )
        iv_return.setImageDrawable(resources.getDrawable(R.mipmap.icon_arrow_back))
        iv_return.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnViewClickListener?.let { it.onReturnViewClick() }
            }
        })
        fl_add_friend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnViewClickListener?.let { it.onAddFriendBtnClick() }
            }
        })
    }


    fun setCoorBehaviorViewListener(listener: CoordinatorBehaviorView.OnDependentViewScrollChangeListener) {
        // Replaces whatever listener the behavior view had; the caller's listener is wrapped, not
        // installed directly.
        coor_behavior_view.mOnDependentViewScrollChangeListener =
            object : CoordinatorBehaviorView.OnDependentViewScrollChangeListener {
                override fun onDependentViewChanged(totalDy: Float) {
                    // The arrow hides once totalDy drops below -5: -8 gives 8 > 5 and hides it,
                    // while -3 or any positive value keeps it visible.
                    if (-totalDy > 5) {
                        iv_return.visibility = View.GONE
                    } else {
                        iv_return.visibility = View.VISIBLE
                    }
                    listener.onDependentViewChanged(totalDy)
                }
            }
    }

    // Returns this so setup calls can be chained.
    fun setupWithViewPager(viewPager: ViewPager): CoordinatorTabLayoutForUserHead {
        pager_sliding_tab_strip.setUpWithViewPager(viewPager)
        return this
    }

    fun notifyStripDataSetChanged() {
        pager_sliding_tab_strip.notifyDataSetChanged()
    }
}
