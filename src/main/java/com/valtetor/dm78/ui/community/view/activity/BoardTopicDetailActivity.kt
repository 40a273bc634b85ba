package com.valtetor.dm78.ui.community.view.activity

import com.valtetor.dm78.R
import com.valtetor.dm78.base.adapter.PageAdapter
import com.valtetor.dm78.base.dialog.BaseContentFragment
import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.BoardMapEntity
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.rxbus.SwitchBoardBean
import com.valtetor.dm78.community.presenter.FollowPostPresenter
import com.valtetor.dm78.community.presenter.TopicDetailPresenter
import com.valtetor.dm78.community.view.BoardTopicDetailView
import com.valtetor.dm78.community.view.FollowPostView
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.ui.community.view.fragment.CommunityPostListFragment
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoginUtil
import com.valtetor.dm78.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_board_topic_detail.*
import rx.Subscription

/**
 * The page of a board or a topic (DIntent.showBoardTopicDetailActivity: id and PageType
 * TYPE_BOARD or TYPE_TOPIC). The header shows its name, counts and moderators with a follow
 * button; a board's posts come in one tab for all and one per thread type, a topic's in one tab.
 * Search looks for posts in this board or topic; a board with thread types can also pick the tab
 * from the full grid of types (EditBoardActivity).
 */
class BoardTopicDetailActivity : BaseLoadingActivity(), BoardTopicDetailView, FollowPostView {

    private var id = 0
    private var pageType = PageType.TYPE_BOARD
    private var detailPresenter: TopicDetailPresenter? = null
    private var followPresenter: FollowPostPresenter? = null
    private var pageAdapter: PageAdapter? = null
    private var switchSubscription: Subscription? = null

    override fun getLayoutId(): Int = R.layout.activity_board_topic_detail

    override fun initViews() {
        id = intent.getIntExtra(Constants.JUMP_BOARD_TOPIC_ID, id)
        pageType = PageType.buildType(intent.getIntExtra(Constants.JUMP_BOARD_TOPIC_TYPE, pageType.type))
        if (pageType != PageType.TYPE_TOPIC) {
            pageType = PageType.TYPE_BOARD
        }

        iv_back.setOnClickListener { AppActivityManager.getAppManager().finishActivity(this) }
        iv_search.setOnClickListener { DIntent.showPostSearchActivity(this, id, pageType, null) }
        tv_edit.setOnClickListener { showTypeGrid() }

        coor_tablayout.mType = pageType
        coor_tablayout.setFloatView(con_float_tab_container)
        coor_tablayout.setNavView(con_board_detail_title)
        coor_tablayout.mOnFollowViewClickListener = {
            LoginUtil.checkLogin(this, object : LoginUtil.LoginForCallBack {
                override fun postExec() {
                    followPresenter?.followPostBoardTopic(id, pageType)
                }
            })
        }

        // The type grid answers with the name of the tab to show ("all" or a thread type).
        switchSubscription = RxBus.getInstance().getEvent(SwitchBoardBean::class.java).subscribe { bean ->
            val pos = pageAdapter?.titles?.indexOf(bean.curSwitchBoardName) ?: -1
            if (pos >= 0) {
                viewpager.currentItem = pos
            }
        }

        detailPresenter = TopicDetailPresenter(this)
        followPresenter = FollowPostPresenter(this)
        showLoading()
        detailPresenter?.loadTopicDetail(id, pageType)
    }

    override fun onGetBoardTopicDetailSuccess(bean: BoardTopicDetailMsgResponseBean, pt: PageType) {
        val data = bean.data ?: return
        tv_title.text = data.name
        coor_tablayout.setData(data)
        if (pageAdapter == null) {
            setupTabs(data.types)
        }
    }

    /** One post list for all posts, then one per thread type of a board. */
    private fun setupTabs(types: List<BoardTopicDetailMsgResponseBean.Data.Types>?) {
        val titles = mutableListOf(getString(R.string.all))
        val frags = mutableListOf<BaseContentFragment>(buildPostList(null))
        types?.forEach { type ->
            titles.add(type.type_name ?: "")
            frags.add(buildPostList(type.type_id))
        }
        pageAdapter = PageAdapter(supportFragmentManager).apply {
            setTitles(titles)
            setDataList(frags)
        }
        viewpager.adapter = pageAdapter
        viewpager.offscreenPageLimit = frags.size
        coor_tablayout.getTabLayout().setUpWithViewPager(viewpager)
        skin_float_tab_strip.setUpWithViewPager(viewpager)
        tv_edit.setVisibleOrGone(!types.isNullOrEmpty())
    }

    /**
     * A board's list asks by board and thread type and starts with its pinned posts; a topic's list
     * asks by the topic as tag.
     */
    private fun buildPostList(typeId: Int?): CommunityPostListFragment {
        return CommunityPostListFragment().apply {
            if (pageType == PageType.TYPE_TOPIC) {
                setTagId(this@BoardTopicDetailActivity.id)
            } else {
                setBoardId(this@BoardTopicDetailActivity.id)
                setTopicId(typeId)
                setTagId(0)
            }
            setMPageType(pageType)
        }
    }

    /** Opens the grid of all thread types, the current tab highlighted. */
    private fun showTypeGrid() {
        val titles = pageAdapter?.titles ?: return
        val map = LinkedHashMap<String?, BoardEntity>()
        // The grid lists "all" itself, so only the thread types go into the map.
        titles.drop(1).forEach { map[it] = BoardEntity() }
        DIntent.showEditBoardActivity(this, BoardMapEntity(map), titles.getOrNull(viewpager.currentItem))
    }

    override fun onFollowPostBoardTopicSuccess(data: FollowPostBoardTopicResponseBean.Data?, msg: String?) {
        data ?: return
        coor_tablayout.setFollowState(data.isFavorite())
        ToastUtil.showShortToast(getString(if (data.isFavorite()) R.string.collect_success else R.string.un_collect_success))
        // The board and topic lists follow the same change.
        RxBus.getInstance().sendEvent(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        switchSubscription?.unsubscribe()
        detailPresenter?.detachView()
        followPresenter?.detachView()
    }
}
