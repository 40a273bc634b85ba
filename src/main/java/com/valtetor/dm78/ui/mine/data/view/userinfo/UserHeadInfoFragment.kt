package com.valtetor.dm78.ui.mine.data.view.userinfo

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.ui.mine.detail.view.UserHeadDataActivity
import com.valtetor.dm78.ui.mine.relation.view.base.BaseRelationFragment
import com.valtetor.dm78.widgets.EasyRefreshLayout

/**
 * The profile tab of the user head page: the user's forum profile (uid, name, title, level,
 * gender, email, credits, score, friends, follows), one row each. The profile it loads is also
 * handed to the host page.
 */
class UserHeadInfoFragment : BaseRelationFragment() {

    private val adapter = InfoRowAdapter()

    override fun getEasyLayout(): EasyRefreshLayout? = null

    override fun getLayoutId(): Int = R.layout.frag_user_head_info

    override fun initViews() {
        super.initViews()
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        recyclerView?.adapter = adapter
        showLoading()
        onRefreshing()
    }

    override fun loadData(refresh: Boolean) {
        // The profile is one page: a load more asks for nothing.
        if (refresh) {
            presenter?.loadUserInfo()
        }
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        hideLoading()
        if (userInfo == null) {
            return
        }
        (activity as? UserHeadDataActivity)?.setUserInfo(userInfo)
        adapter.setNewData(
            mutableListOf<Pair<String, String?>>(
                getString(R.string.uid_str) to uid.toString(),
                getString(R.string.user_head_info_name) to userInfo.name,
                getString(R.string.user_head_info_title) to userInfo.userTitle,
                getString(R.string.user_head_info_level) to userInfo.level.toString(),
                getString(R.string.gender) to getString(
                    when (userInfo.gender) {
                        1 -> R.string.user_head_info_male
                        2 -> R.string.user_head_info_female
                        else -> R.string.user_head_info_secret
                    }
                ),
                getString(R.string.email) to userInfo.email,
                getString(R.string.user_head_info_credits) to userInfo.credits.toString(),
                getString(R.string.user_head_info_score) to userInfo.score.toString(),
                getString(R.string.user_head_info_friends) to userInfo.friend_num.toString(),
                getString(R.string.user_head_info_follows) to userInfo.follow_num.toString()
            )
        )
        showContentView()
    }

    /** One row: the label on the left, the value on the right. */
    private class InfoRowAdapter :
        BaseQuickAdapter<Pair<String, String?>, BaseViewHolder>(R.layout.layout_user_item_common) {

        override fun convert(helper: BaseViewHolder, item: Pair<String, String?>) {
            helper.setText(R.id.tv_left_msg, item.first)
                .setText(R.id.tv_right_msg, item.second)
                .setGone(R.id.iv_right_arrow, false)
        }
    }
}
