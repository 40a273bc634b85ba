/*
 * Shows the profile tab and routes its events to two presenters, whose results come back through
 * the MineView and MessageHeartView callbacks implemented here. initData creates the presenters,
 * so onResume and onHiddenChanged do nothing with them until it has run. Each time the tab becomes
 * visible, the user info is reloaded and the message heartbeat is polled. User data fills the
 * header, and the heartbeat decides whether the bell's red dot shows.
 */
package com.valtetor.dm78.mine.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.MineItemType.*
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.message.view.MessageHeartView
import com.valtetor.dm78.mine.presenter.MinePresenter
import com.valtetor.dm78.mine.view.MineView
import com.valtetor.dm78.notify.presenter.NotifyMessagePresenter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.SystemBarUtils
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.fragment_tab_mine2.*

class MineFragment:BaseContentFragment(),MineView,MessageHeartView{


    private var minePresenter: MinePresenter? = null
    private var heartPresenter: NotifyMessagePresenter? = null


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return View.inflate(context, R.layout.fragment_tab_mine2,null)
    }

    override fun initData() {
        initListeners()
        minePresenter = MinePresenter(this)
        heartPresenter = NotifyMessagePresenter(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads only when JudgeUtils.judgeLogin passes. onHiddenChanged instead calls
        // refreshUserInfo directly, so it opens the login screen when userId is null.
        minePresenter?.refreshIfLoggedIn(AccountManager.getInstance()?.userId)
        heartPresenter?.loadHeartbeat()
    }

    override fun onUserInfoLoaded(data:UserInfo2.Data) {
        // 3.25f.toInt() truncates to a blur radius of 3, with sampling 1; a null avatar is passed
        // on as an empty string rather than null.
        LoadImageUtils.loadImageBlurTransform(
            iv_top_bg,data.avatar.orEmpty(), BlurTransformation(appContext,3.25f.toInt(),1))
        user_center_msg_view.setData(data)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            minePresenter?.refreshUserInfo(AccountManager.getInstance()?.userId)
            heartPresenter?.loadHeartbeat()
        }
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        SystemBarUtils.setStatusBarFontColor(statusBarHelper, true)
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /************************新消息***************************/
    override fun onHeartResponse(bean: MsgHeartResponseBean) {
        // Stored in a shared global that the bell click clears. A null data field hides the dot,
        // because the comparison with true then fails.
        Constants.globalHeartBean = bean.data
        ViewUtils2.setVisibleOrGone(view_red_point,
            Constants.globalHeartBean?.hasHeartCount() == true)
    }

    override fun onNotifyMsgLoaded(bean: NotifyMsgBean2?, isForceRefresh: Boolean) {
        MessageHeartView.MessageHeartViewDefaults.onNotifyMsgLoaded(this, bean, isForceRefresh)
    }

    private fun initListeners(){
        con_bell.setOnClickListener {
            // Clears the shared heartbeat before opening the notifications screen. The dot itself
            // stays as it is until the next onHeartResponse sets its visibility again.
            Constants.globalHeartBean = null
            DIntent.showLetterNotifyActivity(context)
        }
        include_signin.setOnClickListener {
            DIntent.showSignInActivity(context)
        }

        // Each MineItemType maps to one screen, and the per-user screens receive the current
        // userId, which may be null. Any type not listed in the when is ignored.
        tab_mine_item_container_view.mOnItemClickListener = { type ->
            when (type) {
                TYPE_ALREADY_GET->{
                    DIntent.showAlreadyGetActivity(context, AccountManager.getInstance()?.userId)
                }
                TYPE_CT_COMMENT->{
                    DIntent.showCtCommentActivity(context, AccountManager.getInstance()?.userId)
                }
                TYPE_CT_SCORE->{
                    DIntent.showCtScoreActivity(context, AccountManager.getInstance()?.userId)
                }
                TYPE_COLLECT->{
                    DIntent.showMineCollectPostActivity(context, AccountManager.getInstance()?.userId)
                }

                TYPE_FEED_BACK->{
                    DIntent.showFeedBack2Activity(context!!)
                }

                TYPE_POINT->{
                    DIntent.showPointExActivity(context)
                }

                TYPE_SETTING->{
                    DIntent.showSettingActivity(context)
                }
                TYPE_WANT_GET->{
                    DIntent.showWantGetActivity(context, AccountManager.getInstance()?.userId)
                }

            }
        }
    }
}
