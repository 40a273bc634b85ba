/*
 * Builds a tab page from two lists handed in by the caller: recommends go to coor_tablayout, and
 * each nav board gets its own post-list page in a ViewPager. setNavBoards and setRecommends only
 * store the lists, and dispatchLazyLoad is the only place that reads them, so they have to be set
 * before it runs. setupTabs pairs board names with their fragments and binds the ViewPager to both
 * tab strips. A refresh subscription made in dispatchLazyLoad lasts until onDestroy.
 */
package com.valtetor.dm78.ui.community.view.fragment

import androidx.viewpager.widget.ViewPager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.rxbus.RefreshCommunityCurFragDataBean
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.base.adapter.PageAdapter as MenuVPAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import kotlinx.android.synthetic.main.frag_community_tab_inner_find.*
import rx.Subscription
import rx.functions.Action1

class CommunityTabFindFragment : BaseLazyFragment() {


    private var subscription: Subscription? = null
    private var recommends: List<CommunityHomeResponseBean.Data.Recommends>? = null
    private var navBoards: List<CommunityHomeResponseBean.Data.NavBoards>? = null


    override fun getLayoutId(): Int {
        return R.layout.frag_community_tab_inner_find
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()

        val cooTab = coor_tablayout

        cooTab.setFloatView(con_float_strip_container)




        cooTab.setNavView(null)

        val r = recommends
        if (r != null) {
            // With null recommends, setData is not called and the tab layout keeps whatever it
            // already had.
            cooTab.setData(r.toMutableList())
        }

        val n = navBoards
        if (n != null) {

            val tabs = n.toList()
            val frags = mutableListOf<CommunityPostListFragment>()
            // One fragment per board, in board order, so page i always matches title i in
            // setupTabs; every page is set to TYPE_THREAD and uses its board's fid.
            n.forEach { tab ->
                val frag = CommunityPostListFragment().apply {
                    this.setBoardId(tab.fid)
                    this.setMPageType(PageType.TYPE_THREAD)
                }

                frags.add(frag)
            }
            setupTabs(tabs, frags)
        }
        // A refresh event reloads only the page currently shown; nothing is reloaded when
        // setupTabs has set no adapter or no pages.
        subscription = RxBus.getInstance().getEvent(RefreshCommunityCurFragDataBean::class.java)
                .subscribe(Action1<RefreshCommunityCurFragDataBean> { _ ->
                    (viewpager.adapter as? MenuVPAdapter)?.dataList?.getOrNull(viewpager.currentItem)?.retryLoad()
                })
    }


    /**
     * 根据版块数据 创建tab
     * @param navBoards 版块资源
     */
    private fun setupTabs(navBoards: List<CommunityHomeResponseBean.Data.NavBoards>, frags: List<BaseContentFragment>) {

        val pageAdapter = MenuVPAdapter(childFragmentManager)
        val tits = mutableListOf<String>()

        // A board with a null name gets an empty title, so titles and pages stay the same length.
        for (board in navBoards) {
            tits.add(board.name ?: "")
        }
        pageAdapter.titles = tits
        pageAdapter.dataList = frags

        viewpager.adapter = pageAdapter
        // A limit equal to the page count keeps every board's fragment alive once created; with 5
        // boards, all 5 stay alive when switching tabs. With no boards the limit is 0, which
        // ViewPager raises to its default of 1.
        viewpager.offscreenPageLimit = frags.size
        // Both tab strips are bound to the same ViewPager, and both start at position 0 to match
        // the ViewPager's first page.
        coor_tablayout.getTabLayout().setUpWithViewPager(viewpager)

        //刚切换到此页时，默认选中的tab位置
        coor_tablayout.getTabLayout().setSelectPos(0)
        coor_tablayout.getTabLayout().setOnPageChangeListener(PageChangeListener())


        skin_pager_slide_tab_strip2.setUpWithViewPager(viewpager)
        skin_pager_slide_tab_strip2.setSelectPos(0)
    }


    private class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }

    }


    /**
     * Only stored here; has no effect once dispatchLazyLoad has run.
     */
    public fun setNavBoards(navBoards: List<CommunityHomeResponseBean.Data.NavBoards>) {
        this.navBoards = navBoards
    }

    public fun setRecommends(recommends: List<CommunityHomeResponseBean.Data.Recommends>) {
        this.recommends = recommends
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the refresh subscription, which otherwise lasts through view re-creation.
        subscription?.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
