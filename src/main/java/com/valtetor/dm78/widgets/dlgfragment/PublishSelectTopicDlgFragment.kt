/*
 * Dialog for picking a topic while publishing a post. initView sets up the list, shows the
 * keyboard, creates the presenter and asks it for the full topic list. Each change to the search
 * text updates the length counter, resets paging, and either clears the list or asks the presenter
 * for matches. Results arrive in onGetTotalTopicListSuccess, which puts the typed text first as an
 * extra entry. Tapping a row hands a FlowBean to mOnItemSelectListener and closes the dialog.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.base.dialog.SearchDialogFragment
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.FlowBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.community.adapter.BoardTopicAdapter
import com.valtetor.dm78.community.presenter.CommunityPresenter
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.utils.SystemUtils

/**
 *    desc   : 发布社区帖子 搜索选择话题
 */
class PublishSelectTopicDlgFragment : SearchDialogFragment(), CommunityView {

    private var mAdapter: BoardTopicAdapter? = null
    /**
     * Created in initView with this fragment as its view, so topic results come back through
     * onGetTotalTopicListSuccess.
     */
    private var mComuPresenter: CommunityPresenter? = null


    override fun onEtSearch(inputContent: String) {

        // The counter shows the current input length, for example 3 for "cat", placed in the
        // input_limit_ten string.
        this.view!!.findViewById<TextView>(R.id.tv_input_topic_limit).text =
            String.format(getString(R.string.input_limit_ten), (inputContent?.length ?: 0).toString())

        mRefreshLayout?.resetPage()
            // Empty input clears the list instead of sending a query.
            if ((inputContent ?: "").isEmpty())
                mAdapter?.setNewData(null)
            else
                 mComuPresenter?.loadTotalTopicList(inputContent)
    }

    /**
     * These callbacks are not used for topic search and defer to the CommunityView defaults.
     */
    override fun onGetCommunityHomeDataSuccess(bean: CommunityHomeResponseBean) {
        super<CommunityView>.onGetCommunityHomeDataSuccess(bean)
    }

    override fun onGetCommunityListDataSuccess(
        bean: CommunityListCombineBean,
        isRefresh: Boolean
    ) {
        super<CommunityView>.onGetCommunityListDataSuccess(bean, isRefresh)
    }

    override fun onGetTotalBoardListSuccess(bean: TotalBoardListResponseBean) {
        super<CommunityView>.onGetTotalBoardListSuccess(bean)
    }

    override fun onGetTotalTopicListSuccess(entity: TotalTopicListResponseBean) {
        // The results are copied into an ArrayList so an entry can be inserted at the front; if
        // data or list is null, the list starts empty.
        val newList = ArrayList<TotalTopicListResponseBean.Data.InnerData>(entity.data?.list ?: emptyList())
        val inputTopicNm = mEtInputView?.getTrimmedText()
        if (!inputTopicNm.isNullOrEmpty() && inputTopicNm!!.isNotEmpty())
            // Typing "cats" puts a row titled "cats" with id -1 above the results, so the typed
            // text can be picked even when it is not an existing topic.
            newList.add(0, TotalTopicListResponseBean.Data.InnerData(-1, inputTopicNm, 1))
        mAdapter?.setNewData(newList)
    }

    override fun initView() {
        super.initView()
        initTopicListRecy()
        // The keyboard is shown after a 200 delay.
        SystemUtils.showHideKeyboardDelayed(true, mEtInputView, 200)
        mComuPresenter = CommunityPresenter(this)
        // The first load uses an empty query, which onEtSearch itself never sends.
        mComuPresenter?.loadTotalTopicList("")
    }

    private fun initTopicListRecy() {
        // Refresh and load-more are both off, so the list shows one page of results for each
        // query.
        mRefreshLayout?.setEnableRefresh(false)
        mRefreshLayout?.setEnableLoadMore(false)

        val mListRecy = mContentView.findViewById<RecyclerView>(R.id.recy_list)
        mListRecy.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL,
            false
        )

        mAdapter = BoardTopicAdapter().also { it.setEditMode(true) }
        mListRecy.adapter = mAdapter

        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val mDataBean =
                adapter.getItem(position) as TotalTopicListResponseBean.Data.InnerData
            // The picked row's id and title go out in a FlowBean, with empty strings for the
            // remaining values.
            mOnItemSelectListener?.invoke(FlowBean(mDataBean.id, mDataBean.title, ""), "")
            this.dismissDialog()
        }
    }
}
