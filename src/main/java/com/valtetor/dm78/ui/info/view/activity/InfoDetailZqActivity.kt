/*
 * Shows the detail screen of one zone: the zone id and title come from the launching intent, two
 * InfoClassifyFragment pages sorted "hot" and "new" are put in a ViewPager, and that pager is
 * linked to two tab strips. After the pages are built, the zone's series list is requested through
 * InfoDetailSeriesPresenter. When it arrives, the loading indicator is dismissed and the list is
 * handed with the title to coor_tablayout. zid must be read before initTitle runs, because
 * initViewPager copies zid into each fragment and into coor_tablayout.
 */
package com.valtetor.dm78.ui.info.view.activity

import com.gyf.barlibrary.ImmersionBar
import com.valtetor.dm78.R
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean
import com.valtetor.dm78.info.fragment.InfoClassifyFragment
import com.valtetor.dm78.info.presenter.InfoDetailSeriesPresenter
import com.valtetor.dm78.info.view.InfoDetailView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.activity_info_detail_zq.*

class InfoDetailZqActivity : BaseLoadingActivity(), InfoDetailView {

    private var zid = 0 // 专区id
    private var title = ""
    private var presenter: InfoDetailSeriesPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_info_detail_zq
    }

    override fun getStatusBarColor(): Int? {
        return R.color.white
    }

    override fun onGetInfoDetailSeriesSuccess(bean: InfoDetailZqSeriesListResponseBean?) {
        dismissLoading2()
        // If bean, data or list is null nothing is set, but loading is still dismissed above.
        bean?.data?.list?.let {
            coor_tablayout.setData(title, it)
        }
    }


    override fun initViews() {
        TLog.d(tag2, "ScreenWidth = " + SystemUtils.getScreenWidth(this) + " ScreenHeight =" + SystemUtils.getScreenHeight(this))

        // Falls back to the current value 0 when the intent carries no zone id.
        zid = intent.getIntExtra(Constants.JUMP_ZID, zid)
        initTitle()
        initCoordinatorLayout()

        presenter = InfoDetailSeriesPresenter(this)
        showLoading()
        presenter?.loadSeries(zid)
    }

    private fun initCoordinatorLayout() {
        coor_tablayout.setFloatView(con_float_strip_container)
        coor_tablayout.setNavView(con_navigator)
        // The status bar height is passed so the layout can account for the immersive status bar.
        coor_tablayout.mStatusBarHeight = ImmersionBar.getStatusBarHeight(this)
        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }

    private fun initTitle() {
        // A missing title becomes "", which then reaches tv_title, every fragment and setData.
        title = intent.getStringExtra(Constants.JUMP_TITLE) ?: ""
        tv_title.text = title
        initViewPager()
    }

    private fun initViewPager() {
        val titles = ArrayList<String>()

        titles.add("热评单品")
        titles.add("新品入库")

        val fragmentList = ArrayList<BaseContentFragment>()

        for (i in titles.indices) {
            val fragment = InfoClassifyFragment()
            fragment.categoryId = zid
            fragment.categoryName = title
            // Index 0 gets "hot" and index 1 gets "new", matching the order of the two titles
            // added above.
            fragment.sortType = if (i == 0) "hot" else "new"
            fragmentList.add(fragment)
        }

        val adapter = PageAdapter(supportFragmentManager)
        adapter.titles = titles
        adapter.dataList = fragmentList
        viewpager.adapter = adapter
        // The limit equals the page count (2), so the ViewPager keeps both pages alive instead of
        // recreating one on swipe.
        viewpager.offscreenPageLimit = fragmentList.size
        coor_tablayout.getTabLayout().setUpWithViewPager(viewpager)
        coor_tablayout.getTabLayout().setSelectPos(0)
        coor_tablayout.mZid = zid

        skin_pager_slide_tab_strip2.setUpWithViewPager(viewpager)
        skin_pager_slide_tab_strip2.setSelectPos(0)
    }
}
