/*
 * Shows the user's favorite posts by hosting a FavoritePostListFragment in a single-container
 * layout under a title bar. initViews first sets up the back button and title. It then creates the
 * fragment and gives it the list type taken from the Constants.JUMP_UID intent extra.
 */
package com.valtetor.dm78.ui.mine.collectpost.activity

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.user.favorite.fragment.FavoritePostListFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.FragmentUtils
import kotlinx.android.synthetic.main.layout_fl_fragment.*

/**
 * 我的收藏
 */
class UserCollectPostActivity : BaseLoadingActivity() {

    // The back button shares this one stateless listener, which finishes the activity through
    // AppActivityManager.
    private object FinishClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }

    private fun initFragment() {
        val fragment = FavoritePostListFragment()
        // If the extra is missing, the fragment keeps its own default listType.
        fragment.listType = intent.getIntExtra(Constants.JUMP_UID, fragment.listType)
        FragmentUtils.initFragment(supportFragmentManager, R.id.fl_content, fragment)
    }

    private fun initTitleBar() {
        iv_back.setOnClickListener(FinishClickListener)
        tv_title.text = getString(R.string.mine_post_collect)
    }

    override fun getLayoutId(): Int = R.layout.layout_fl_fragment

    override fun initViews() {
        initTitleBar()
        initFragment()
    }
}
