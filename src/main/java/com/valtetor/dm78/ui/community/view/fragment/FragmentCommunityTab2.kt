/*
 * Hosts the community home screen. initData wires the search and publish buttons, creates a
 * CommunityPresenter bound to this view and requests the home data. When
 * onGetCommunityHomeDataSuccess arrives, initViewPager builds two tabs and binds them to the pager
 * and tab strip: a find page seeded with the response's recommends and nav boards, and a board
 * page. The adapter field stays null until that callback, and onHiddenChanged relies on this to
 * retry the request when the fragment is shown again.
 */
package com.valtetor.dm78.ui.community.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.community.adapter.TabFragmentAdapter
import com.valtetor.dm78.community.presenter.CommunityPresenter
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.utils.DIntent
import kotlinx.android.synthetic.main.fragment_tab_com2.*

class FragmentCommunityTab2 : BaseContentFragment(), CommunityView {

    private var presenter: CommunityPresenter? = null
    private var fragments: ArrayList<BaseContentFragment>? = null
    // Assigned only in initViewPager, so it is null before the first home response.
    private var adapter: TabFragmentAdapter? = null


    private fun initViewPager(bean: CommunityHomeResponseBean) {
        fragments = ArrayList<BaseContentFragment>()
        val targetList = fragments as ArrayList<BaseContentFragment>
        val findPost = CommunityTabFindFragment()
        // When recommends or nav boards are missing, the matching setter is skipped rather than
        // called with null.
        bean.data?.recommends?.let(findPost::setRecommends)
        bean.data?.nav_boards?.let(findPost::setNavBoards)
        targetList.add(findPost)
        val boardPost = CommunityBoardTabFragment()
        targetList.add(boardPost)
        adapter = TabFragmentAdapter(childFragmentManager)
        if (adapter != null) {
            adapter!!.setDataList(fragments)
            // The titles follow fragment order, with find at index 0 and board at index 1.
            val titles = ArrayList<String>()
            titles.add(getString(R.string.find))
            titles.add(getString(R.string.board))
            adapter!!.setTitles(titles)
            vp_content.adapter = adapter
            // fragments was assigned at the top of this method, so this yields 2 and keeps both
            // tabs alive.
            vp_content.offscreenPageLimit = if (fragments == null) 0 else fragments!!.size
            pager_sliding_tab_strip.setUpWithViewPager(vp_content)
        }
    }

    private fun setupListeners() {
        fl_search.setOnClickListener {
            DIntent.showSearchCategoryActivity(context, getString(R.string.community_main_page))
        }
        tv_publish.setOnClickListener {
            context?.let { DIntent.showPublishActivity(it) }
        }

    }


    override fun initData() {
        setupListeners()

        // The presenter must exist before onHiddenChanged can retry, and it is created here with
        // this fragment as its view.
        presenter = CommunityPresenter(this)
        presenter?.loadCommunityHome()

    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_com2, container, false)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onGetCommunityListDataSuccess(bean: CommunityListCombineBean, isLoadMore: Boolean) {
        super.onGetCommunityListDataSuccess(bean, isLoadMore)
    }


    override fun onGetCommunityHomeDataSuccess(entity: CommunityHomeResponseBean) {
        // Each successful response builds a new adapter and fragment list, replacing any earlier
        // ones.
        initViewPager(entity)
    }

    override fun onGetTotalBoardListSuccess(bean: TotalBoardListResponseBean) {
        super.onGetTotalBoardListSuccess(bean)
    }

    override fun onGetTotalTopicListSuccess(bean: TotalTopicListResponseBean) {
        super.onGetTotalTopicListSuccess(bean)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // reload when the home data has not been loaded yet
            if (adapter?.dataList == null) presenter?.loadCommunityHome()
        }

    }


}
