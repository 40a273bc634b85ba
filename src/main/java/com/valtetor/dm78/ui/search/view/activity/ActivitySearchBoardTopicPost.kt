/*
 * Shows a search box above a SearchPostFragment that lists posts for one board or topic. initViews
 * reads the id, page type and initial keyword from the intent, creates the fragment and then binds
 * the listeners. The fragment gets a lambda over the keyword field instead of a fixed string. So
 * performSearch only has to update keyword and ask the kept fragment instance to refresh.
 */
package com.valtetor.dm78.ui.search.view.activity

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.setOnSearchListener
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.search.detail.SearchPostFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.FragmentUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_search_board_topic_post.*

class ActivitySearchBoardTopicPost : BaseLoadingActivity() {

    private var topicFragment: SearchPostFragment? = null
    private var topicId: Int = 0

    private var keyword = ""
    private var pageType = PageType.TYPE_TOPIC

    override fun getLayoutId(): Int {
        return R.layout.activity_search_board_topic_post
    }

    override fun initViews() {
        // The field's current value (0) is the default when the extra is absent. The same pattern
        // feeds TYPE_TOPIC's type code through buildType when the type extra is missing.
        topicId = intent.getIntExtra(Constants.JUMP_BOARD_TOPIC_ID, topicId)
        pageType = PageType.buildType(intent.getIntExtra(Constants.JUMP_BOARD_TOPIC_TYPE, pageType.type))
        // A keyword passed in is also shown in the search box. If it is missing, the box is left
        // untouched and orEmpty makes keyword an empty string.
        keyword = intent.getStringExtra(Constants.JUMP_BOARD_TOPIC_KEYWORD)?.let {
            et_search.setText(it)
            it
        }.orEmpty()
        initTopicFragment()
        bindListeners()
    }

    private fun initTopicFragment() {
        FragmentUtils.initFragment(supportFragmentManager, R.id.fl_content, SearchPostFragment().apply {
            this.pageType = this@ActivitySearchBoardTopicPost.pageType
            // Kept so performSearch can later refresh the same instance.
            mId = topicId
            topicFragment = this
            // The lambda reads the field when it is invoked, so it returns whatever performSearch
            // stored last, not the keyword at creation time.
            searchTextGetter = { keyword }
        })
    }

    private fun bindListeners() {
        iv_back.setOnClickListener { AppActivityManager.getAppManager().finishActivity() }
        con_search_action.setOnClickListener { performSearch() }
        et_search.setOnSearchListener { performSearch() }
        iv_clear.setOnClickListener { et_search.setText("") }
    }

    private fun performSearch() {
        keyword = et_search.getTrimmedText()
        // If the trimmed input is empty, only a toast is shown, with no refresh and no tracking.
        if (keyword.isEmpty()) {
            ToastUtil.showShortToast(getString(R.string.please_input_content))
            return
        }
        // The safe call is a no-op only if the fragment was never created. initTopicFragment
        // assigns it before bindListeners runs, so listener clicks find it set.
        topicFragment?.onRefreshing()
        StatisticsUtils.trackSearchDetail(this, keyword, "thread", null)
    }
}
