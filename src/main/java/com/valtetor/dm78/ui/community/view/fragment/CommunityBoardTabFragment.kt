/*
 * Builds a two-page tab pager when the lazy-load hook fires: a board page and a topic-talk page,
 * each hosted as a child fragment with its title taken from string resources. dispatchLazyLoad
 * assembles matching title and fragment lists and passes them to setupTabs, which binds them to
 * the pager and the tab strip.
 */
package com.valtetor.dm78.ui.community.view.fragment

import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.base.adapter.PageAdapter
import kotlinx.android.synthetic.main.frag_community_tab_inner_board.*

class CommunityBoardTabFragment : BaseLazyFragment() {
    override fun getLayoutId(): Int {
        return R.layout.frag_community_tab_inner_board
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()

        val mutableListOf = mutableListOf<String>()
        mutableListOf.add(getString(R.string.board))
        mutableListOf.add(getString(R.string.topic_talk))

        // The order must match the titles above, so index 0 pairs with the board title and index 1
        // with topic talk.
        val mutableListOf1 = mutableListOf<BaseContentFragment>(CommunityInnerBoardFragment(), CommunityTabBoardTopicFragment())
        setupTabs(mutableListOf, mutableListOf1)

    }

    private fun setupTabs(titleNames: List<String>, childFrags: List<BaseContentFragment>) {
        val adapter = PageAdapter(childFragmentManager)
        adapter.setTitles(titleNames)
        adapter.setDataList(childFrags)
        viewpager.adapter = adapter
        // The limit equals the page count (2 here), so both child pages are kept alive rather than
        // recreated when swiped away.
        viewpager.offscreenPageLimit = childFrags.size
        skin_pager_slide_tab_strip.setUpWithViewPager(viewpager)
        // Opens the first tab, the board page.
        skin_pager_slide_tab_strip.setSelectPos(0)

    }

}
