/*
 * Profile header for a user. setData stores the user record, fills in the avatar, names,
 * contribution lines and counters, and hides the chat and follow buttons on the signed-in user's
 * own profile. It then sets the follow button's look through setCurFollowState. The click handlers
 * wired in init read the stored record when clicked, so they use whatever setData last provided.
 * The follow button's own action comes separately through setListener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils

class UserCenterMsgView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Shared by setData and the init click handlers; null until setData runs.
     */
    private var mCurUserInfo: UserInfo2.Data? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.user_center_msg_layout, this, true)
        findViewById<View>(R.id.view_follow_mask).setOnClickListener {
            // Before setData runs, the uid falls back to 0; the chat handler below passes uid and
            // username through as possibly null instead.
            DIntent.showUserFollowActivity(context, mCurUserInfo?.uid ?: 0)
        }
        findViewById<View>(R.id.view_fans_mask).setOnClickListener {
            DIntent.showUserFansActivity(context, mCurUserInfo?.uid ?: 0)
        }
        findViewById<View>(R.id.view_medal_mask).setOnClickListener {
            DIntent.showUserMedalActivity(context, mCurUserInfo?.uid ?: 0)
        }
        findViewById<TextView>(R.id.tv_personal_letter).setOnClickListener {
            DIntent.showChatActivity(context, mCurUserInfo?.uid, mCurUserInfo?.username)
        }
    }

    /**
     * 按照关注状态进行 关注和已关注的界面切换
     */
    fun setCurFollowState(followState: FollowStateType) {
        // Not followed shows the follow text with a left icon in the selected state. Already or
        // mutually followed shows the other text with no icon, unselected. Any other type leaves
        // the button unchanged.
        when (followState) {
            FollowStateType.UN_FOLLOW -> {
                val text = context.resources.getString(R.string.follow)
                findViewById<TextView>(R.id.tv_follow).text = text
                val drawable = resources.getDrawable(R.mipmap.icon_unfollow)
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its minimum size first; without this the icon has empty bounds and does not
                // appear.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_follow).setCompoundDrawables(drawable, null, null, null)
                findViewById<TextView>(R.id.tv_follow).isSelected = true
            }
            FollowStateType.ALREADY_FOLLOWED,
            FollowStateType.EACH_OTHER_FOLLOW -> {
                val text = context.resources.getString(R.string.already_follow)
                findViewById<TextView>(R.id.tv_follow).text = text
                findViewById<TextView>(R.id.tv_follow).setCompoundDrawables(null, null, null, null)
                findViewById<TextView>(R.id.tv_follow).isSelected = false
            }
            else -> {
            }
        }
    }

    fun setData(data: UserInfo2.Data) {
        mCurUserInfo = data
        // 粗体
        val boldTf = Typeface.createFromAsset(context.assets, "fonts/Oswald-Demi-BoldItalic.ttf")
        findViewById<TextView>(R.id.tv_topic_num).typeface = boldTf
        findViewById<TextView>(R.id.tv_follow_num).typeface = boldTf
        findViewById<TextView>(R.id.tv_fans_num).typeface = boldTf
        findViewById<TextView>(R.id.tv_medal_num).typeface = boldTf
        // On a match with the signed-in user's id, the private message and follow buttons are
        // hidden. Otherwise both are made visible again, so reusing the view for another user
        // resets them.
        if(data.uid == AccountManager.getAccountManager()?.getUserId()){
            findViewById<TextView>(R.id.tv_personal_letter).visibility = View.GONE
            findViewById<TextView>(R.id.tv_follow).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_personal_letter).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_follow).visibility = View.VISIBLE
        }
        findViewById<RoundImageView>(R.id.iv_avatar).apply {
            LoadImageUtils.loadAvatar(this,data.avatar)
        }
        findViewById<TextView>(R.id.tv_user_name).text = data.username
        findViewById<TextView>(R.id.tv_user_lv).text = data.level
        // Each placeholder string is filled by String.format with the number as text; for example,
        // uid 123 puts "123" into the placeholder.
        findViewById<TextView>(R.id.tv_user_id).text = String.format(resources.getString(R.string.user_id_msg_placeholder),data.uid.toString())
        findViewById<TextView>(R.id.tv_data_contribution).text = String.format(resources.getString(R.string.data_contribute_degree_placeholder),data.extcredits3.toString())
        findViewById<TextView>(R.id.tv_info_contribution).text = String.format(resources.getString(R.string.info_contribute_degree_placeholder),data.extcredits4.toString())
        findViewById<TextView>(R.id.tv_topic_num).text = data.topics.toString()
        findViewById<TextView>(R.id.tv_follow_num).text = data.followers.toString()
        findViewById<TextView>(R.id.tv_fans_num).text = data.fans.toString()
        findViewById<TextView>(R.id.tv_medal_num).text = data.medals.toString()
        // The raw follow value is mapped through FollowStateType.buildType, so every setData call
        // refreshes the button state.
        this.setCurFollowState(FollowStateType.buildType(data.follow))
    }

    fun setListener(followBtnClickListener: View.OnClickListener?) {
        // Replaces any earlier click listener on the follow button; passing null clears it.
        findViewById<TextView>(R.id.tv_follow).setOnClickListener(followBtnClickListener)
    }
}
