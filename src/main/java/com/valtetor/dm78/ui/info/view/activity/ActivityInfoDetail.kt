/*
 * Shows a tabbed pager with one InfoDetailFragment page per series category of the nav region
 * chosen earlier. initViews reads positions and lists from a JSON intent extra, takes the nav bean
 * at dataRegionPos, and builds the pages and tab titles side by side. It then attaches them to the
 * ViewPager and tab strip and preselects zhuanquPos. The select button opens the classification
 * selection screen with the tab now showing.
 */
package com.valtetor.dm78.ui.info.view.activity

import android.text.TextUtils
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoDetailLocalBean
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.ui.base.BaseShareActivity
import com.valtetor.dm78.ui.base.adapter.TabPagerAdapter
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.info.view.fragment.InfoDetailFragment
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.acitivity_info_detail.*

class ActivityInfoDetail : BaseShareActivity() {
    private var pagerAdapter: TabPagerAdapter? = null
    private val fragments = ArrayList<BaseFragment>()
    private var navBeans: List<InfoEntity2.DataBean.NavBean>? = null
    private var seriesCateBeans: List<InfoEntity2.DataBean.SeriesCateBean>? = null
    // Returns the nav list parsed in initViews, which is null before initViews runs or when the
    // extra had none.
    fun getNavBeans() = navBeans
    private var dataRegionPos: Int = 0
    private var zhuanquPos: Int = 0

    override fun getLayoutRes(): Int {
        return R.layout.acitivity_info_detail
    }

    override fun initViews() {
        super.initViews()
        val infoPos: InfoDetailLocalBean = Gson().fromJson(intent.getStringExtra("INFO_DETAIL"), InfoDetailLocalBean::class.java)
        dataRegionPos = infoPos.dataRegionPos
        zhuanquPos = infoPos.zhuanquPosition
        seriesCateBeans = infoPos.seriesCateBeans
        navBeans = infoPos.navBeans
        navBeans?.let { navList ->
            val way2NavBean = navList[dataRegionPos]
            // No pages or tabs are built when either the category list or the nav list is null.
            seriesCateBeans?.let {  way1SeriesCateBeans ->
                val size = way1SeriesCateBeans.size
                pagerAdapter = TabPagerAdapter(supportFragmentManager)
                val tabs = ArrayList<String>()
                for (i in 0 until size) {
                    val infoDetailFragment = InfoDetailFragment()
                    infoDetailFragment.seriesCate = way1SeriesCateBeans[i]
                    // Each page gets the same nav bean, full nav list and positions, and differs
                    // only in its seriesCate.
                    infoDetailFragment.setNavData(way2NavBean, navBeans!!)
                    infoDetailFragment.setPositions(dataRegionPos, zhuanquPos)
                    fragments.add(infoDetailFragment)
                    // Categories with a null or empty name get a page with an empty title, so tabs
                    // stay the same length as fragments.
                    way1SeriesCateBeans[i].name?.let {
                        if(!TextUtils.isEmpty(it)){
                            tabs.add(it)
                        } else {
                            tabs.add("")
                        }
                    } ?: tabs.add("")
                }
                pagerAdapter?.setFragments(fragments)
                pagerAdapter?.setTitles(tabs)
                vp_content.adapter = pagerAdapter
                // The limit equals the page count, so once created every page stays alive while
                // the user switches tabs.
                vp_content.offscreenPageLimit = fragments.size
                pager_sliding_tab_strip.setUpWithViewPager(vp_content)
            }

        }
        // A zhuanquPos of -1 leaves the tab strip on its default selection.
        if (zhuanquPos != -1) {
            pager_sliding_tab_strip.setSelectPos(zhuanquPos)
        }
        // The strip's current position is passed instead of zhuanquPos, so the selection screen
        // gets the tab the user moved to.
        iv_select.setOnClickListener { DIntent.goClassifiyInfoSelectActivity(this, dataRegionPos, pager_sliding_tab_strip.currentPos, getNavBeans()) }
    }

    override fun getPageName() = resources.getString(R.string.info_detail_page_name)


}
