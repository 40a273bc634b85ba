/*
 * Hosts the home screen's tabbed pager, a shop logo link and a search entry. initData builds the
 * pager and wires both clicks. setupViewPager puts three fixed fragments first, then one
 * HomeZqFragment per ZQ_MAP_NO_FACTORY entry. A pull-to-refresh reloads only the visible page.
 */
package com.valtetor.dm78.ui.home.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtetor.dm78.R
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemBarUtils
import kotlinx.android.synthetic.main.fragment_tab_main2.*

class HomeTabFragment : BaseContentFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return View.inflate(container?.context, R.layout.fragment_tab_main2, null)
    }

    // Shared by the adapter and onRefreshing, so a pager index is also an index into this list.
    private val tabFragments = arrayListOf<BaseContentFragment>()

    private fun setupViewPager() {
        tabFragments.add(RecommendFragment())
        tabFragments.add(NewsExpressFragment())
        tabFragments.add(GoodEvaluationFragment())
        //获取首页栏目
        val tabTitles = arrayListOf<String>()
        // Titles follow the same order as the fragments, so they match by index only if this map
        // has exactly three entries, one per fixed fragment.
        Constants.HOME_TITLE_FRONT_MAP.forEach {
            tabTitles.add(it.value.zqName)
        }

        Constants.ZQ_MAP_NO_FACTORY.forEach {
            tabTitles.add(it.value.zqName)
            tabFragments.add(HomeZqFragment().apply {
                setTagId(it.value.zqId)
            })
        }
        val pagerAdapter = PageAdapter(childFragmentManager)
        pagerAdapter.dataList = tabFragments
        pagerAdapter.titles = tabTitles

        vp_content.adapter = pagerAdapter
        // Keeping as many offscreen pages as there are fragments (for example 3 + 4 = 7) means no
        // page is torn down while swiping.
        vp_content.offscreenPageLimit = tabFragments.size

        pager_sliding_tab_strip.setUpWithViewPager(vp_content)
    }

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        SystemBarUtils.setStatusBarFontColor(statusBarHelper, true)
    }

    override fun initData() {
        setupViewPager()
        iv_taobao_logo.setOnClickListener {
            context?.let { ctx ->
                DIntent.showTaobaoShopActivity(
                    ctx,
                    "taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=100000000"
                )
                // The tracking event is recorded only when a context exists, alongside the shop
                // launch.
                StatisticsUtils.trackHomeNavTaobao(ctx)
            }
        }
        tv_search.setOnClickListener {
            DIntent.showSearchCategoryActivity(context, getString(R.string.main_page_name2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            // Re-applies the status bar style each time this fragment is shown again after being
            // hidden.
            setupStatusBar()
        }
    }

    override fun onRefreshing() {
        super.onRefreshing()
        // Only the fragment at the current pager position reloads; the other pages are left as
        // they are.
        tabFragments[vp_content.currentItem].retryLoad()
    }
}
