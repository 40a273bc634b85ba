/*
 * Shows the signed-in user's header card on the "mine" page: it inflates its layout, sets each
 * transparent mask view to open the profile, topic, follow, fans or medal screen for the current
 * account, and fills the texts and avatar from a UserInfo2.Data bean. Construction wires the click
 * listeners and applies the skin once. setData can then be called whenever new user data arrives.
 * Skin switches call applySkin through SkinCompatSupportable to swap the day and night shadow
 * views.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

class MineCenterMsgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    init {
        // The layout is attached to this FrameLayout (attachToRoot is true), so every findViewById
        // call below and in setData finds its children here; it must run before any of them.
        LayoutInflater.from(context).inflate(R.layout.mine_center_msg_layout, this, true)
        // 用户信息遮罩按钮
        findViewById<View>(R.id.view_user_mask).setOnClickListener {
            // 打开用户信息配置页面
            DIntent.showUserDataActivity(context)
        }
        // 我的主题遮罩按钮
        findViewById<View>(R.id.view_topic_mask).setOnClickListener {
            // 打开我的主题列表
            val userId = AccountManager.getInstance()?.getUserId()
            // Both values come through safe calls, so if AccountManager.getInstance() returns
            // null, the screen is opened with null user id and user info.
            val userInfo = AccountManager.getInstance()?.getUserInfo()
            // Unlike the follow, fans and medal masks, this one passes the cached user info along
            // with the id and records no statistics event.
            DIntent.showUserTopicActivity(context, userId, userInfo)
        }
        // 我的关注遮罩按钮
        findViewById<View>(R.id.view_follow_mask).setOnClickListener {
            // 打开我的关注列表
            DIntent.showUserFollowActivity(
                context, AccountManager.getInstance()?.getUserId()
            )
            // The tap event is recorded with the application context rather than the view's
            // context, after the follow screen has been requested.
            StatisticsUtils.trackHomePageTapFollows(DmApplication.getStaticApplication())
        }
        // 我的粉丝遮罩按钮
        findViewById<View>(R.id.view_fans_mask).setOnClickListener {
            // 打开我的粉丝列表
            DIntent.showUserFansActivity(
                context, AccountManager.getInstance()?.getUserId()
            )
            // Records the fans tap the same way, after the fans screen has been requested.
            StatisticsUtils.trackHomePageTapFans(DmApplication.getStaticApplication())
        }
        // 我的勋章遮罩按钮
        findViewById<View>(R.id.view_medal_mask).setOnClickListener {
            // 打开我的勋章列表
            DIntent.showUserMedalActivity(context,
                AccountManager.getInstance()?.getUserId())
            // Records the medal tap after the medal screen has been requested.
            StatisticsUtils.trackHomePageTapMedal(DmApplication.getStaticApplication())
        }
        // Runs once at the end of construction so the shadow matches the skin active when the view
        // is created; later skin changes call it again.
        applySkin()
    }

    /**
     * 应用皮肤
     */
    override fun applySkin() {
        // 阴影view显隐
        val shadowLayout = findViewById<ShadowLayout>(R.id.shadow_layout)
        // The day shadow and the night shadow view are set with opposite conditions on
        // Utils.isNightSkin().
        ViewUtils2.setVisibleOrInvisible(shadowLayout, !Utils.isNightSkin())
        val shadowNightLayout = findViewById<View>(R.id.view_shadow_content_night)
        ViewUtils2.setVisibleOrGone(shadowNightLayout, Utils.isNightSkin())
    }

    /**
     * 设置用户信息数据
     * @param dataBean 用户信息数据
     */
    fun setData(dataBean: UserInfo2.Data) {
        // 设置字体
        val typeface =
            Typeface.createFromAsset(context.assets, "fonts/Oswald-Demi-BoldItalic.ttf")
        // The font asset is loaded on every setData call and applied only to the four count
        // fields, not to the name, level or ID texts.
        findViewById<TextView>(R.id.tv_topic_num).typeface = typeface
        findViewById<TextView>(R.id.tv_follow_num).typeface = typeface
        findViewById<TextView>(R.id.tv_fans_num).typeface = typeface
        findViewById<TextView>(R.id.tv_medal_num).typeface = typeface
        // 设置头像
        LoadImageUtils.loadAvatar(findViewById<RoundImageView>(R.id.iv_avatar), dataBean.avatar)
        // 设置用户名
        findViewById<TextView>(R.id.tv_user_name).text = dataBean.username
        // 设置用户等级
        findViewById<TextView>(R.id.tv_user_lv).text = dataBean.level
        // 设置用户ID
        findViewById<TextView>(R.id.tv_user_id).text =
            String.format(resources.getString(R.string.user_id_msg_placeholder), dataBean.uid.toString())
        // 设置资料贡献度
        findViewById<TextView>(R.id.tv_data_contribution).text =
            String.format(resources.getString(R.string.data_contribute_degree_placeholder), dataBean.extcredits3.toString())
        // 设置信息贡献度
        findViewById<TextView>(R.id.tv_info_contribution).text =
            String.format(resources.getString(R.string.info_contribute_degree_placeholder), dataBean.extcredits4.toString())
        // 设置我的主题数量
        findViewById<TextView>(R.id.tv_topic_num).text = dataBean.topics.toString()
        // 设置我的关注数量
        findViewById<TextView>(R.id.tv_follow_num).text = dataBean.followers.toString()
        // 设置我的粉丝数量
        findViewById<TextView>(R.id.tv_fans_num).text = dataBean.fans.toString()
        // 设置我的勋章数量
        findViewById<TextView>(R.id.tv_medal_num).text = dataBean.medals.toString()
    }


}
