/*
 * Hosts the board picker: a left list of group names and a child BoardContentFragment showing the
 * boards of the chosen group. dispatchLazyLoad builds the child, wires the left list and creates
 * both presenters. onLazyLoad then requests all boards, and onGetTotalBoardListSuccess fills the
 * left list. Board button taps either send a follow request whose result is pushed back into the
 * child, or, in select mode, are forwarded to mOnBoardItemBtnClickListener.
 */
package com.valtetor.dm78.ui.community.view.fragment

import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.community.presenter.CommunityPresenter
import com.valtetor.dm78.community.presenter.FollowPostPresenter
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.community.view.FollowPostView
import com.valtetor.dm78.ui.publish.view.activity.PublishActivity2
import com.valtetor.dm78.utils.FragmentUtils
import kotlinx.android.synthetic.main.frag_community_tab_inner_board_board.*

class CommunityInnerBoardFragment : BaseLazyFragment(), CommunityView,FollowPostView{

    //数据
    private var boardPresenter : CommunityPresenter? = null
    private var topicPresenter : FollowPostPresenter? = null
    // Groups from the last board list response, indexed the same way as the entries of
    // left_select_layout because both come from the same list.
    private var boardList : List<TotalBoardListResponseBean.Data.InnerData>? = null

    ///外部调用
    private var selectMode : Boolean = false
    var mOnBoardItemBtnClickListener: ((HomeConfigBean.Data.Board.InnerBoardBean) -> Unit)? =null

    private lateinit var mCurFragment : BoardContentFragment

    // Only read in initContentFragment, so it must be set before dispatchLazyLoad runs to have any
    // effect on the child.
    fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
    }

    override fun getLayoutId() = R.layout.frag_community_tab_inner_board_board


    // Depends on dispatchLazyLoad having created boardPresenter first; if it has not, the ?. call
    // makes this do nothing.
    override fun onLazyLoad() {
        super.onLazyLoad()
        //获取全部板块
        boardPresenter?.loadTotalBoardList()

    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        initContentFragment()
        initLeftSelectLayout()

        boardPresenter = CommunityPresenter(this)
        topicPresenter = FollowPostPresenter(this)

    }

    override fun initData2() {
        super.initData2()
        // Inside PublishActivity2 the lazy path runs at once, dispatch before load, so the
        // presenter exists when the request is made.
        if(activity is PublishActivity2){
            dispatchLazyLoad()
            onLazyLoad()
        }
    }

    private fun initContentFragment(){
        val fragment = BoardContentFragment()
        // The mode is read from the child at tap time. Outside select mode the board is followed
        // through topicPresenter; in select mode it goes to the outer listener.
        val itemBtnClickListener:(HomeConfigBean.Data.Board.InnerBoardBean) ->Unit = {
            if(!fragment.isSelectMode){
                topicPresenter?.followPostBoardTopic(it.fid, PageType.TYPE_BOARD)
            }else{
                mOnBoardItemBtnClickListener?.invoke(it)
            }
        }

        fragment.isSelectMode = selectMode
        fragment.mOnBoardItemBtnClickListener = itemBtnClickListener
        mCurFragment = fragment
        FragmentUtils.initFragment(childFragmentManager,R.id.fl_content,mCurFragment)

    }

    private fun initLeftSelectLayout(){
        // mCurFragment is assigned by initContentFragment, which dispatchLazyLoad calls just
        // before this. A null boardList makes the child receive null.
        left_select_layout.mOnLeftSelectLayoutClickListener = { pos ->
            mCurFragment.setSelectedData(boardList?.get(pos))
        }
    }

    override fun onFollowPostBoardTopicSuccess(data: FollowPostBoardTopicResponseBean.Data, message: String?) {
        mCurFragment.updateFollowState(data)
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
    override fun onGetCommunityHomeDataSuccess(bean: CommunityHomeResponseBean?) {
        super.onGetCommunityHomeDataSuccess(bean)
    }

    override fun onGetCommunityListDataSuccess(bean: CommunityListCombineBean?, isRefresh: Boolean) {
        super.onGetCommunityListDataSuccess(bean, isRefresh)
    }


    override fun onGetTotalBoardListSuccess(bean: TotalBoardListResponseBean) {
        boardList = bean.data?.list
        // Null group names show as empty strings, and a null list gives an empty selector; for
        // example groups named A and null give the labels A and "".
        left_select_layout.setData(bean.data?.list?.map { it.group_name ?: "" } ?: emptyList())
        // Reapplies the previously chosen position after the labels are replaced.
        left_select_layout.setSelectedPos(left_select_layout.mPrePos)
    }

    override fun onGetTotalTopicListSuccess(bean: TotalTopicListResponseBean) {
        super.onGetTotalTopicListSuccess(bean)
    }
}
