/*
 * Shows a searchable list of topics and lets the user follow a topic from a row. dispatchLazyLoad
 * creates both presenters, builds the RecyclerView, subscribes to RxBus follow events and attaches
 * the search-box listener. onLazyLoad asks searchPresenter for the list with an empty query; if it
 * runs before dispatchLazyLoad, the presenter is still null and nothing is requested. List results
 * arrive in onGetTotalTopicListSuccess, which replaces the adapter data. Follow results, from
 * topicPresenter or from the bus, all pass through onFollowPostBoardTopicSuccess and update the
 * adapter in place.
 */
package com.valtetor.dm78.ui.community.view.fragment

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.listutil.addDebouncedTextListener
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.listutil.updateTopicFavorite
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.community.view.FollowPostView
import com.valtetor.dm78.community.presenter.CommunityPresenter
import com.valtetor.dm78.community.presenter.FollowPostPresenter
import com.valtetor.dm78.community.adapter.BoardTopicAdapter as CommunityTabBoardTopicAdapter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.frag_community_tab_inner_board_topic.*
import rx.Subscription
import rx.functions.Action1

class CommunityTabBoardTopicFragment : BaseLazyFragment(), CommunityView, FollowPostView {


    /**
     * Held so that onDestroy can end the RxBus subscription made in dispatchLazyLoad.
     */
    private var subscription: Subscription? = null
    private var searchPresenter: CommunityPresenter? = null
    private var topicPresenter: FollowPostPresenter? = null

    private var adapter:CommunityTabBoardTopicAdapter?=null

    override fun getLayoutId(): Int {
        return R.layout.frag_community_tab_inner_board_topic
    }

    override fun onLazyLoad() {
        searchPresenter?.loadTotalTopicList("")
    }

    override fun dispatchLazyLoad() {

        searchPresenter = CommunityPresenter(this)
        topicPresenter = FollowPostPresenter(this)

        initRecyclerView()

        // Follow results published on the bus reuse the same handler as this fragment's own follow
        // calls, with a null message, so rows here stay in step with those events.
        subscription = RxBus.getInstance().getEvent(FollowPostBoardTopicResponseBean.Data::class.java)
                .subscribe(Action1<FollowPostBoardTopicResponseBean.Data> { data ->
                    onFollowPostBoardTopicSuccess(data, null)
                })


        //搜索框
        et_input_content.addDebouncedTextListener {
            // Runs on each text change with the trimmed text. The search icon shows only while the
            // box is empty, and an empty query repeats the request made by onLazyLoad, so clearing
            // the box brings back the full list.
            val content = et_input_content.getTrimmedText()
            iv_search.setVisibleOrGone(TextUtils.isEmpty(content))
            searchPresenter?.loadTotalTopicList(content)
        }
    }

    private fun initRecyclerView() {
        recy_content.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = CommunityTabBoardTopicAdapter().apply {
            onItemClickListener = TopicItemClickListener.instance
            // Only taps on follow_view send a request; other child views are ignored, and a null
            // item sends nothing.
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { quickAdapter, view, position ->
                if (view.id == R.id.follow_view) {
                    val item = (quickAdapter as CommunityTabBoardTopicAdapter).getItem(position)
                    item?.apply {
                        topicPresenter?.followPostBoardTopic(id, PageType.TYPE_TOPIC)
                    }

                }
            }
        }
        recy_content.adapter = adapter
    }


    override fun onFollowPostBoardTopicSuccess(data: FollowPostBoardTopicResponseBean.Data, str: String?) {
        //本地更新关注列表

        adapter?.let {
            it.updateTopicFavorite(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * A single stateless instance serves every click, because it reads the item from the adapter
     * it is handed rather than from this fragment.
     */
    private class TopicItemClickListener : BaseQuickAdapter.OnItemClickListener {
        companion object {
            val instance = TopicItemClickListener()
        }

        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
            // The cast relies on this listener being set only on CommunityTabBoardTopicAdapter; a
            // null item passes a null id on to DIntent.
            val item = (adapter as CommunityTabBoardTopicAdapter).getItem(position)
            DIntent.showBoardTopicDetailActivity(view.context, item?.id, PageType.TYPE_TOPIC)
        }
    }

    override fun onGetTotalTopicListSuccess(bean: TotalTopicListResponseBean) {
        // setNewData swaps in the whole result list; if bean.data or its list is null, null is
        // passed in.
        adapter?.setNewData(bean.data?.list)
        adapter?.data?.let {
            // The toast shows only when a typed query finds nothing, so an empty list from the
            // initial empty query shows none.
            if (it.isEmpty() && et_input_content.getTrimmedText().isNotEmpty()) {
                ToastUtil.showShortToast(getString(R.string.not_find_this_content))
            }
        }
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            // The keyboard is closed when the fragment is hidden or paused, so it does not stay
            // open over another tab.
            KeybordUtil.closeKeybordByEt(et_input_content)
        }
    }

    override fun onPause() {
        super.onPause()
        KeybordUtil.closeKeybordByEt(et_input_content)
    }
}
