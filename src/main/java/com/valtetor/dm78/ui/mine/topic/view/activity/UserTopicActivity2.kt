/*
 * Shows one user's content on two tabbed pages: threads and replies. The user id and the user info
 * (as JSON) come from the launching intent and are read before the pager is built. Each page gets
 * its own fragment, and the fragments are given the id and info first. A PageAdapter then joins
 * the fragments to the view pager, and the custom tab layout follows that pager.
 */
package com.valtetor.dm78.ui.mine.topic.view.activity

import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.userpost.view.ThreadListFragment
import com.valtetor.dm78.userpost.view.UserPostListFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import kotlinx.android.synthetic.main.activity_user_topic2.*

class UserTopicActivity2 : BaseLoadingActivity() {

    private var userId = 0
    private var userInfo: UserInfo2.Data? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_user_topic2
    }

    override fun initViews() {
        // If the extra is missing, the current value (0) is kept.
        userId = intent.getIntExtra(Constants.JUMP_UID, userId)

        val user: String? = intent.getStringExtra(Constants.JUMP_USER_INFO)
        // Gson returns null for a null string, so userInfo is null when no JSON was passed, and
        // that null reaches the reply fragment.
        userInfo = Gson().fromJson(user, UserInfo2.Data::class.java)
        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        initViewPager()
    }

    private fun initViewPager() {
        val fragmentList = ArrayList<BaseContentFragment>()
        val topicFragment = ThreadListFragment()
        topicFragment.setForumId(userId)
        fragmentList.add(topicFragment)

        val allReplyFragment = UserPostListFragment()
        allReplyFragment.setUserId(userId)
        allReplyFragment.setUserInfo(userInfo)
        fragmentList.add(allReplyFragment)
        val mPageAdapter = PageAdapter(supportFragmentManager)
        mPageAdapter.setDataList(fragmentList)
        // Titles match fragments by index, so this order must follow fragmentList: index 0 is
        // threads and index 1 is replies.
        val titles: MutableList<String?> = ArrayList()
        titles.add("主题")
        titles.add("回帖")
        mPageAdapter.setTitles(titles)
        vp_content.setAdapter(mPageAdapter)
        // With two fragments the limit is 2, which keeps both pages alive instead of recreating
        // them when the user swipes.
        vp_content.setOffscreenPageLimit(fragmentList.size)
        user_center_tab_layout.setUpWithViewPager(vp_content)
        // The tab layout is attached to the pager first; then the first tab is selected.
        user_center_tab_layout.setSelectPos(0)
    }
}
