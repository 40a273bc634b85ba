/*
 * Hosts a three-page search result screen for the keyword passed in the launching intent. That
 * keyword is written into the coordinator tab layout, which holds the current search text for
 * every page. setupTabs builds three SearchResultFragment pages of types 3, 1 and 2. All three
 * share one listener that reads the keyword back from the tab layout and switches pages on label
 * clicks. A search action in the tab layout reloads only the visible page, and the back button
 * closes this screen together with the category screen.
 */
package com.valtetor.dm78.ui.search.view.activity

import android.view.View
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.ui.base.adapter.TabPagerAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.search.view.fragment.SearchResultFragment
import com.valtetor.dm78.ui.search.view.fragment.SearchResultFragment.SearchFragmentListener
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.CoordinatorTabLayoutForSearchDetail
import kotlinx.android.synthetic.main.activity_search_detail.*

/**
 *
 * @Description: 搜索结果页
 */
class ActivitySearchDetail : BaseActivity(), View.OnClickListener {

    // Pages in pager order: the index here is the ViewPager position, which is why label clicks
    // jump to position 1 or 2.
    private val tabs: MutableList<BaseFragment> = ArrayList()
    private var pagerAdapter: TabPagerAdapter? = null


    override fun getStatusBarColorRes(): Int? {
        return R.color.dm_color_yellow_title
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_search_detail
    }


    override fun initViews() {
        val searchKeyWord = intent.getStringExtra(Constants.JUMP_SEARCH_KEY_WORD)
        // The keyword must be in the tab layout before the pages load, because pages only read it
        // through getKeyword, never from the intent.
        coor_tablayout.setSearchKeyWords(searchKeyWord)
        setupTabs(searchKeyWord)
        setupListeners()
        //统计
        StatisticsUtils.trackSearchDetail(this, searchKeyWord, null, null)
    }

    override fun getPageName(): String {
        return resources.getString(R.string.search_page_name)
    }

///////////////////////////////////////////////////////////////////////////
    // 基础界面控件设置
///////////////////////////////////////////////////////////////////////////


    private fun setupListeners() {
        coor_tablayout.setChildViewClickListener(this)
        // A search only refreshes the visible page; the other pages keep their old results until
        // they reload themselves.
        coor_tablayout.mOnViewListener = object : CoordinatorTabLayoutForSearchDetail.OnCoorTabLayoutViewListener {
            override fun onGoSearch() {
                refreshCurrentTab()
            }

            override fun onTextChanged(text: String) {
                TLog.e("TAG", "onTextChanged text=$text")
            }
        }

    }

    private fun setupTabs(keyword: String) {

        pagerAdapter = TabPagerAdapter(supportFragmentManager)

        // The order must match the order of tabs below, so the title at index i labels the
        // fragment at index i.
        val titles =
            listOf(this.resources.getString(R.string.comprehensive), this.resources.getString(R.string.ct), this.resources.getString(R.string.post_tie))
        // One shared instance: every page reads the live keyword from the tab layout, so typing a
        // new keyword changes what all pages will search next.
        val labelClickListener: SearchFragmentListener = object : SearchFragmentListener {
            override fun getKeyword(): String {
                return coor_tablayout.getSearchKeyword()
            }

            override fun onLabelItemClick(isCtLabel: Boolean) {
                if (isCtLabel) {
                    // Position 1 is the type 1 page and position 2 the type 2 page, matching the
                    // order the pages are added in.
                    this@ActivitySearchDetail.viewpager.currentItem = 1
                } else {
                    this@ActivitySearchDetail.viewpager.currentItem = 2
                }
            }
        }
        // 搜索类型：综合 3，吧 1，贴 2
        tabs.add(
            SearchResultFragment()
                .setSearchType(3)
                .setLabelClickListener(labelClickListener)
        )
        tabs.add(
            SearchResultFragment()
                .setSearchType(1)
                .setLabelClickListener(labelClickListener)
        )
        tabs.add(
            SearchResultFragment()
                .setSearchType(2)
                .setLabelClickListener(labelClickListener)
        )

        // Fragments and titles must be set before the adapter is given to the ViewPager.
        pagerAdapter?.setFragments(tabs)
        pagerAdapter?.setTitles(titles)
        this.viewpager.adapter = pagerAdapter

        this.viewpager.currentItem = 0
        // With three titles the limit is 3, which keeps every page and its loaded results alive
        // while swiping.
        this.viewpager.offscreenPageLimit = titles.size
        // Called after the adapter is set, so the tab layout can build its tabs from the adapter's
        // titles.
        coor_tablayout.setupWithViewPager(this.viewpager)
    }


    ///////////////////////////////////////////////////////////////////////////
    // 各种事件处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 刷新当前的列表
     */
    private fun refreshCurrentTab() {
        // The page is looked up by the ViewPager's current position, so it is always the visible
        // one.
        val tab = pagerAdapter?.getFragment(this.viewpager.currentItem) as SearchResultFragment?
        tab?.onRefreshing()
        //统计
        tab?.getSearchText()?.let {
            // loadSearch stores the keyword before any request, so this tracks the keyword just
            // searched, and nothing is tracked while it is null.
            StatisticsUtils.trackSearchDetail(this, it, null, null)
        }
    }



    override fun onClick(view: View) {
        val id = view.id
        when {
            // Closes this screen and the search category screen in one step.
            id == R.id.fl_back -> {
                AppActivityManager.getAppManager().finishActivitys(ActivitySearchDetail::class.java, ActivitySearchCategory::class.java)
            }
            id == R.id.iv_clear -> {
                TLog.e("TAG", "onClick clear searchText=空")
                // Clearing only empties the tab layout's text; the visible list stays until the
                // next refresh, which then clears it.
                coor_tablayout.setSearchKeyWords("")
            }
        }
    }

}
