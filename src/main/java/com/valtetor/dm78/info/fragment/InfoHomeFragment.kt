/*
 * Shows a tabbed list of info categories. initData wires the header views, then creates a
 * ZqListPresenter and asks it for the full and hot lists. The presenter answers through the
 * InfoView callbacks. showZqList builds one InfoHotFragment per ZqBean, and setupViewPager binds
 * those pages to the pager and to two tab strips. onGetInfoZqListSuccess hands its list to the
 * coordinator tab layout. The fragments list is shared state: showZqList refills it and
 * onRefreshing indexes it by the pager's current item, so a refresh acts only on the visible page.
 */
package com.valtetor.dm78.info.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.info.presenter.ZqListPresenter
import com.valtetor.dm78.info.view.InfoView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.widgets.CoordinatorTabLayoutForInfo
import com.valtetor.dm78.widgets.OuterViewPager
import com.valtetor.dm78.widgets.SkinPagerSlidingTabStrip2
import com.valtetor.dm78.widgets.SkinRevertImageView

class InfoHomeFragment : BaseContentFragment(), InfoView {

    /**
     * Set in initData and read by onRefreshing; while it is still null, onRefreshing does only the
     * base refresh work.
     */
    private var viewPager:ViewPager? = null

    override fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun setupStatusBar() {
        super.setupStatusBar()
        // Runs after the base setup, so this font color call is the last one made on
        // statusBarHelper.
        SystemBarUtils.setStatusBarFontColor(statusBarHelper, true)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.frag_info_tab2, container, false)
    }

    override fun initData() {
        initViews()
        // Both the view lookups and the later presenter callbacks use requireView(), so this
        // relies on the content view already having been created.
        viewPager = requireView().findViewById(R.id.viewpager)
        presenter = ZqListPresenter(this)
        presenter?.loadAllList()
        presenter?.loadHotList()
    }

    override fun onRefreshing() {
        super.onRefreshing()
        viewPager?.let {
            // The cast holds because showZqList only ever adds InfoHotFragment instances to
            // fragments, and currentItem picks the page of the visible tab.
            val infoHotFragmen = fragments[it.currentItem] as InfoHotFragment
            infoHotFragmen.scrollToTop() // 滚动到顶部

            //回到顶部隐藏浮动栏
            requireView().findViewById<CoordinatorTabLayoutForInfo>(R.id.coor_tablayout)
                .scrollToTop(it)
            val floatView = requireView().findViewById<ConstraintLayout>(R.id.con_float_strip_container)
            floatView.visibility = View.GONE

            // Only the current page reloads; other cached pages keep their data until they are
            // refreshed while selected.
            fragments[it.currentItem].retryLoad()//重新请求
        }
    }

    private fun initViews() {
        val viewpagerTabLayout = requireView().findViewById<CoordinatorTabLayoutForInfo>(R.id.coor_tablayout)
        val floatView = requireView().findViewById<ConstraintLayout>(R.id.con_float_strip_container)
        // The same float container is also hidden directly by onRefreshing after the tab layout
        // scrolls back to the top.
        viewpagerTabLayout.setFloatView(floatView)
        val navView = requireView().findViewById<ConstraintLayout>(R.id.con_navigator)
        viewpagerTabLayout.setNavView(navView)
        requireView().findViewById<SkinRevertImageView>(R.id.iv_classify_option).setOnClickListener {
            DIntent.showClassifyInfoSelectActivity2(context, 0,getString(R.string.info_home_classify))
        }
        requireView().findViewById<TextView>(R.id.tv_search).setOnClickListener {
            DIntent.showSearchCategoryActivity(context,getString(R.string.info_main_in))
        }
    }

    /**
     * 绑定viewPager
     */
    private fun setupViewPager(title:List<String>, frags:List<BaseContentFragment>, zqList:List<ZqBean>) {
        val adapter = PageAdapter(childFragmentManager)
        adapter.setTitles(title)
        adapter.setDataList(frags)

        val viewpager = requireView().findViewById<OuterViewPager>(R.id.viewpager)
        viewpager.adapter = adapter

        // The limit equals the number of fragments, so every category page stays alive once
        // created; for three categories the limit is 3.
        requireView().findViewById<OuterViewPager>(R.id.viewpager).offscreenPageLimit = frags.size

        requireView().findViewById<CoordinatorTabLayoutForInfo>(R.id.coor_tablayout).tabLayout
            .setUpWithViewPager(requireView().findViewById<OuterViewPager>(R.id.viewpager))
        requireView().findViewById<CoordinatorTabLayoutForInfo>(R.id.coor_tablayout).tabLayout.setSelectPos(0)
        requireView().findViewById<CoordinatorTabLayoutForInfo>(R.id.coor_tablayout).tabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Positions line up with zqList and title because the titles and the fragments were
            // built from the same zqList, in the same order.
            override fun onPageSelected(position: Int) {
                //tabLayout点击事件
                StatisticsUtils.trackInfoChildTabClick(requireContext(),zqList[position].zqId,title[position])
            }

        })

        //上方悬浮标签
        requireView().findViewById<SkinPagerSlidingTabStrip2>(R.id.skin_pager_slide_tab_strip2)
            .setUpWithViewPager(requireView().findViewById<OuterViewPager>(R.id.viewpager))
        // Both strips start on page 0, and the tracking call below records that first tab with
        // zqList[0] and title[0].
        requireView().findViewById<SkinPagerSlidingTabStrip2>(R.id.skin_pager_slide_tab_strip2).setSelectPos(0)

        //埋点
        StatisticsUtils.trackInfoChildTabClick(requireContext(),zqList[0].zqId,title[0])
    }

    //Interface Implement
    private var presenter: ZqListPresenter? = null
    /**
     * Owned by this fragment and refilled by showZqList; this same list object is what
     * setupViewPager hands to the adapter.
     */
    private val fragments = ArrayList<BaseContentFragment>()

    override fun showZqList(zqList: List<ZqBean>) {

        // Example: two beans named A and B give title [A, B] and two InfoHotFragments whose
        // categoryId values are those beans' zqIds, index for index.
        val title = zqList.map {
            it.zqName
        }
        // Cleared first, so a second callback replaces the pages instead of appending duplicates.
        fragments.clear()
        for (i in zqList) {
            val mInfoHotFragment = InfoHotFragment()
            mInfoHotFragment.categoryId = i.zqId
            fragments.add(mInfoHotFragment)
        }

        setupViewPager(title, frags = fragments,zqList)
    }

    override fun onGetInfoZqListSuccess(zqList: List<ZqBean>) {
        requireView().findViewById<CoordinatorTabLayoutForInfo>(R.id.coor_tablayout).setData(zqList)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Re-applies the status bar settings each time the fragment is shown again after being
        // hidden.
        if (!hidden){
            setupStatusBar()
        }
    }
}
