/*
 * Shows search results as tabbed pages under an editable search box. The keyword and optional type
 * come from the launching intent; SearchTabPresenter then loads the tab list, and
 * onGetSearchTabListSuccess builds one fragment per tab and wires them into the ViewPager and tab
 * strip. Each fragment reads the keyword through a lambda over this activity's property, so a
 * getter call returns the current value rather than the one at creation. Submitting a new keyword
 * sends it to the history presenter and refreshes only the visible fragment. Tab taps and page
 * swipes are reported to StatisticsUtils.
 */
package com.valtetor.dm78.ui.search.view.activity

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.SearchTitleBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.search.presenter.SearchHistoryPresenter
import com.valtetor.dm78.search.presenter.SearchTabPresenter
import com.valtetor.dm78.search.detail.SearchDetailFragment as FragmentSearchDetail2
import com.valtetor.dm78.search.detail.SearchPostFragment as FragmentSearchDetailPost
import com.valtetor.dm78.search.SearchHistoryView
import com.valtetor.dm78.search.SearchPresenter
import com.valtetor.dm78.search.SearchView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.MyEditText
import com.valtetor.dm78.widgets.PagerSlidingTabStrip2
import kotlinx.android.synthetic.main.activity_search_detail2.*

/**
 * 搜索详情页面
 */
class ActivitySearchDetail2 : BaseLoadingActivity(), SearchView, SearchHistoryView {


    private var pagerAdapter: PageAdapter? = null

    private var keyword: String? = ""

    private var searchType: String?= null
    private var suggestPresenter: SearchPresenter? = null
    private var dataPresenter: SearchTabPresenter? = null

    // Last submitted keyword. It starts null, so the first submission always counts as new.
    private var previousKeyword: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_detail2
    }

    override fun getStatusBarColor(): Int? {
        return R.color.white
    }

    override fun initViews() {
        // A missing extra becomes "", so keyword is non-null from here on.
        keyword = intent.getStringExtra(Constants.JUMP_SEARCH_KEY_WORD)?:""
        searchType = intent.getStringExtra(Constants.JUMP_SEARCH_TYPE)
        findViewById<MyEditText>(R.id.et_search_top).setText(keyword)
        findViewById<MyEditText>(R.id.et_search_top).isFocusable = true
        findViewById<MyEditText>(R.id.et_search_top).isFocusableInTouchMode = true
        findViewById<MyEditText>(R.id.et_search_top).requestFocus()


        keyword?.let { StatisticsUtils.trackSearchDetail(this, it, null, "点击导航") }
        initSearchBox()
        suggestPresenter = SearchHistoryPresenter(this)
        // The data presenter is created before loadSearchTabs, and its result returns through
        // onGetSearchTabListSuccess.
        dataPresenter = SearchTabPresenter(this)
        dataPresenter?.loadSearchTabs()
    }

    /**
     * 初始化搜索框交互
     */
    private fun initSearchBox() {
        // Cancel closes the activity through AppActivityManager with a single listener instance
        // shared by every call.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(FinishClickListener.FINISH_LISTENER)
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<MyEditText>(R.id.et_search_top).setText("")
            keyword = ""
            // Resetting previousKeyword means that if "cat" was searched and then cleared,
            // submitting "cat" again searches anew instead of being skipped.
            previousKeyword = ""
        }

        ViewUtils2.addDebouncedTextListener(findViewById<MyEditText>(R.id.et_search_top)) {
            // The text is trimmed first, so a box holding only spaces keeps the clear button
            // hidden.
            if (ViewUtils2.getTrimmedText(findViewById<MyEditText>(R.id.et_search_top)) != "") {
                if (findViewById<ImageView>(R.id.iv_clear).visibility == View.GONE) {

                    findViewById<ImageView>(R.id.iv_clear).visibility = View.VISIBLE

                }

            } else {
                findViewById<ImageView>(R.id.iv_clear).visibility = View.GONE
            }
        }

        ViewUtils2.setOnSearchListener(findViewById<MyEditText>(R.id.et_search_top)) { s ->
            keyword = s

            // Submitting the same text twice, for example "cat" then "cat", runs the search and
            // refresh only once.
            if (previousKeyword != keyword) {
                suggestPresenter?.search(keyword)
                refreshCurrentFragment()
            }
            previousKeyword = keyword

        }
    }

    // Has no state, so the companion holds one instance that is reused.
    private class FinishClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            AppActivityManager.getAppManager().finishActivity()
        }

        companion object {
            val FINISH_LISTENER = FinishClickListener()
        }
    }

    override fun onGetSearchTabListSuccess(searchTabs: MutableList<SearchTitleBean>) {
        // Titles are built in the same order as the fragments, so position i in the adapter
        // matches titles[i]; a null title shows as an empty string.
        val tabs = searchTabs.map { it.title ?: "" }
        val fragments: MutableList<BaseLazyFragment> = mutableListOf()
        searchTabs.forEachIndexed { index, searchTitleBean ->
            if (index == 0){
               fragments.add(FragmentSearchDetailPost().apply {
                   searchTextGetter = { keyword ?: "" }
               })
            }else{
                fragments.add(FragmentSearchDetail2().apply {
                    searchType = searchTitleBean.type
                    searchTextGetter = { keyword ?: "" }
                })
            }

        }
        setupTabs(tabs, fragments)

    }
    private fun setupTabs(
        titles: List<String>, fragments: List<BaseLazyFragment>
    ) {
        pagerAdapter = PageAdapter(supportFragmentManager).apply {
            setDataList(fragments)
            setTitles(titles)
        }
        // 设置缓存的页面限制
        viewpager.adapter = pagerAdapter
        // With the limit equal to the tab count, the pager keeps every page alive instead of
        // destroying pages that scroll out of range.
        viewpager.offscreenPageLimit = fragments.size
        skin_pager_slide_tab_strip2_search.setUpWithViewPager(viewpager)
        skin_pager_slide_tab_strip2_search.setmOnItemClickListener(object :
            PagerSlidingTabStrip2.OnItemClickListener {
            override fun onItemClick(position: Int, view: View) {

                // The tab title at the tapped position is sent along with the current keyword.
                StatisticsUtils.trackSearchDetail(
                    this@ActivitySearchDetail2,
                    keyword,
                    titles[position],
                    "点击导航"
                )
            }
        })
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Swiping to a page is tracked with a different action label from a tap.
                StatisticsUtils.trackSearchDetail(
                    this@ActivitySearchDetail2,
                    keyword,
                    titles[position],
                    "滚动"
                )
            }
        })

        // 跳转初始选中
        searchType?.let {
            // Converts the type passed in the intent to a tab index; an unknown type leaves the
            // pager's default tab selected.
            val index = Constants.SEARCH_TYPE_MAP_ENUM[it]
            if (index != null){
                skin_pager_slide_tab_strip2_search.setSelectPos(index)
            }

        }

    }
    // 刷新当前Fragment
    private fun refreshCurrentFragment() {
     try{
         // The position decides which fragment class to cast to, matching how the fragments were
         // built.
         val currentPosition = viewpager.currentItem
         val searchType: String?
         if (currentPosition == 0){
             val currentFragment = pagerAdapter?.getFragment(currentPosition) as FragmentSearchDetailPost
             currentFragment.onRefreshing()
             searchType = currentFragment.searchType
         }else{
             val currentFragment = pagerAdapter?.getFragment(currentPosition) as FragmentSearchDetail2
             currentFragment.onRefreshing()
             searchType = currentFragment.searchType
         }
         StatisticsUtils.trackSearchDetail(this, keyword, searchType, null)
     }catch (th: Throwable){
         // If the tabs have not loaded yet, pagerAdapter is null and the non-null cast throws, so
         // the exception's message appears as a toast and nothing else happens.
         ToastUtil.showShortToast(th.message)
     }


    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }
}
