/*
 * Runs a search dialog for items. Typed text goes to SearchTabPresenter as an "item" search, and
 * results come back through the SearchView callbacks into an InfoListAdapter. initView creates the
 * presenter first. initUI then either replays mPreInputContent as a search or shows the hint, and
 * on both paths opens the keyboard and builds the list. Picking a row, or its follow_view, wraps
 * the item's id, name and cover in a FlowBean for mOnItemSelectListener and closes the dialog.
 * Paging uses the refresh layout's page counter; pull-to-refresh is switched off.
 */
package com.valtetor.dm78.widgets.dlgfragment

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.FlowBean
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.SearchTitleBean
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.base.dialog.SearchDialogFragment
import com.valtetor.dm78.community.adapter.InfoListAdapter
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.search.presenter.SearchTabPresenter
import com.valtetor.dm78.search.SearchView
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

/**
 * 选择单个item
 */
class PublishSelectSingleItemDlgFragment:SearchDialogFragment(), CommunityView, SearchView,
    RefreshEventListener {

    private var mAdapter: InfoListAdapter? = null
    private var mPresenter: SearchTabPresenter? = null

    // 之前已输入的搜索内容
    var mPreInputContent: String? = null

    private fun initUI() {
        mContentView.findViewById<TextView>(R.id.tv_topic_list_title).apply {
            setPadding(0, 0, 0, this@PublishSelectSingleItemDlgFragment.resources.getDimensionPixelOffset(R.dimen.dp_8))
            text = getString(R.string.item_name)

            // 恢复 输入内容
            if (mPreInputContent != null){
                // Replays the earlier text as a new search and puts it back in the input field, so
                // the hint below is skipped.
                onEtSearch(mPreInputContent!!)
                mEtInputView?.setText(mPreInputContent)
                SystemUtils.showHideKeyboardDelayed(true, mEtInputView, 200)
                initTopicListRecy()
                return@apply
            }

            mEtInputView?.hint = getString(R.string.search_item_name)


            SystemUtils.showHideKeyboardDelayed(true, mEtInputView, 200)
            initTopicListRecy()
        }
    }


    private fun initTopicListRecy() {
        mRefreshLayout?.apply {
            // Pull-to-refresh is disabled, and this dialog is registered so it receives the
            // layout's load-more events.
            setEnableRefresh(false)
            setRefreshEventListener(this@PublishSelectSingleItemDlgFragment)
        }

        mContentView.findViewById<RecyclerView>(R.id.recy_list).apply {
            layoutManager = LinearLayoutManager(this@PublishSelectSingleItemDlgFragment.context, RecyclerView.VERTICAL, false)
            mAdapter = InfoListAdapter()
            adapter = mAdapter
            mAdapter?.run {
                setOnItemClickListener { _, _, position ->
                    onAdapterItemClick(position)
                }
                setOnItemChildClickListener { baseQuickAdapter, view, i ->
                    when(view.id){
                        R.id.follow_view->{
                            // 点击 follow_view 同样选择该项
                            onAdapterItemClick(i)
                        }
                        else->{}
                    }
                }
            }
        }
    }

    private fun onAdapterItemClick(position: Int) {
        // The cast relies on every row being an InnerBean. onGetSearchDataListSuccess converts
        // each result to that type before it reaches the adapter.
        val item = mAdapter?.getItem(position) as InfoListDataResponseBean.Data.InnerBean
        // Only id, name and cover are carried into the FlowBean, and the second argument is always
        // an empty string here.
        mOnItemSelectListener?.invoke(FlowBean(item.id, item.name, item.cover), "")
        dismissDialog()
    }

    override fun initView() {
        super.initView()
        // 先创建 presenter，恢复输入内容时的搜索才能执行
        mPresenter = SearchTabPresenter(this)
        initUI()
    }


    /**
     * Fetches the next page for the current trimmed text, using the refresh layout's page number
     * and passing true so the results are appended. Nothing is fetched when getTrimmedText returns
     * null.
     */
    override fun onLoadMore() {
        mEtInputView?.let {
            val inputContent = ViewUtils2.getTrimmedText(it)
            if (inputContent != null){
                mRefreshLayout?.let { refreshLayout ->
                    val mPage = refreshLayout.mPage
                    mPresenter?.loadSearchData(inputContent, "item", null, null, mPage, true)
                }
            }
        }
    }

    override fun onRefreshing() {
        // The super<> qualifier is needed because several supertypes are implemented; it selects
        // RefreshEventListener's default body.
        super<RefreshEventListener>.onRefreshing()
    }

    override fun onEtSearch(inputContent: String) {
        // The page counter is reset before every new query, and the search runs with isLoadMore
        // false, so the results replace the list. An empty query clears the list without calling
        // the presenter.
        mRefreshLayout?.resetPage()
        if ((inputContent ?: "").isEmpty()) {
            mAdapter?.setNewData(null)
        } else {
            mRefreshLayout?.let { refreshLayout ->
                val mPage = refreshLayout.mPage
                mPresenter?.loadSearchData(inputContent ?: "", "item", null, null, mPage, false)
            }
        }
    }


    // 获取版块、话题 列表成功
    override fun onGetCommunityListDataSuccess(bean: CommunityListCombineBean, isLoadMore: Boolean) {
        // Each CommunityView callback only forwards to the interface default; this dialog shows no
        // board or topic lists of its own.
        super<CommunityView>.onGetCommunityListDataSuccess(bean, isLoadMore)
    }
    override fun onGetTotalBoardListSuccess(bean: TotalBoardListResponseBean) {
        super<CommunityView>.onGetTotalBoardListSuccess(bean)
    }
    override fun onGetTotalTopicListSuccess(bean: TotalTopicListResponseBean) {
        super<CommunityView>.onGetTotalTopicListSuccess(bean)
    }
    override fun onGetCommunityHomeDataSuccess(bean: CommunityHomeResponseBean) {
        super<CommunityView>.onGetCommunityHomeDataSuccess(bean)
    }


    // 搜索获取 数据成功
    override fun onGetSearchTabListSuccess(list: MutableList<SearchTitleBean>) {
        // Search tabs are handed to the shared SearchViewHelper rather than to this dialog's list.
        SearchView.SearchViewHelper.showSearchTabs(this, list)
    }

    override fun onGetSearchDataListSuccess(itemList: List<MultiItemEntity>, isLoadMore: Boolean) {
        dismissLoading()
        // The refresh layout is told whether this page had any results.
        mRefreshLayout?.allComplete(itemList.isNotEmpty())
        val list = ArrayList<InfoListDataResponseBean.Data.InnerBean>(itemList.size)
        itemList.forEach{
            // A result of any other type throws ClassCastException here, so the "item" search must
            // yield only InnerBean entries.
            list.add(it as InfoListDataResponseBean.Data.InnerBean)
        }
        // A new search replaces the rows, while load-more appends them after the existing ones.
        if (!isLoadMore){
            mAdapter?.setNewData(list)
        }else{
            mAdapter?.addData(list)
        }
    }

}
