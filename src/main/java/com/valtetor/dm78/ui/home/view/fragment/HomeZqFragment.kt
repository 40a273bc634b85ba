/*
 * Shows a paged, vertical list for one home-page section, identified by tagId. Results come from
 * ZqCommonPresenter through the HomeZqView callback onGetHomeZqCommonSuccess. The first page is
 * requested as soon as the lazy load runs. After that, the refresh layout's events reset the page
 * and replace the list, or request the current page and append to it.
 */
package com.valtetor.dm78.ui.home.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.home.adapter.CommonZqAdapter
import com.valtetor.dm78.home.view.HomeZqView
import com.valtetor.dm78.presenter.home.ZqCommonPresenter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.frag_home_zq.*

class HomeZqFragment : BaseLazyFragment(), HomeZqView {

    /**
     * 首页专区tag
     */
    private var tagId:Int = 0
    
    private var adapter:CommonZqAdapter? = null
    
    private var presenter:ZqCommonPresenter? = null

    // Returns this so the tag can be set when the fragment is created; it must be set before the
    // lazy load, because every request reads tagId.
    fun setTagId(tagId: Int):HomeZqFragment{
        this.tagId = tagId
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_home_zq
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        setupRefreshLayout()

        setupRecyclerView()
        
        presenter = ZqCommonPresenter(this)

        // The loading indicator shown here is closed by dismissLoading2 once a page arrives.
        showLoading()
        onRefreshing()
    }

    private fun setupRecyclerView() {
        adapter = CommonZqAdapter()
        recy_data.adapter = adapter
        recy_data.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)

        adapter?.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.llt_root ->{
                    adapter?.getItem(position)?.let {
                        // Builds the name for the jump label; when tagId has no entry in ZQ_MAP,
                        // the name is empty and the label has nothing between its two fixed parts.
                        val name:String? = if (Constants.ZQ_MAP.containsKey(tagId)) {
                            Constants.ZQ_MAP[tagId]?.zqName
                        } else ""
                        JudgeUtils.judgeJumpType(it.linkType,it.link,it.linkId?:0,view.context, "首页${name}专区")
                    }
                }
            }
        }
        
    }

    private fun setupRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }
    

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        presenter?.loadZqCommon(tagId,easylayout.mPage,true)
    }

    override fun onRefreshing() {
        easylayout.resetPage()
        presenter?.loadZqCommon(tagId,easylayout.mPage,false)
    }

    override fun onGetHomeZqCommonSuccess(bean: HomeZqCommonBean, isLoadMore: Boolean) {
        dismissLoading2()
        // Passes true only when the page has at least one item, so a null list and an empty list
        // are treated alike.
        easylayout.allComplete(bean.data != null && bean.data?.list != null && bean.data!!.list!!.isNotEmpty())
        TLog.d(logTag, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
        // Every delivered page is bound here, with no check for repeated data.
        if (!isLoadMore) {
            adapter?.setNewData(bean.data?.list)
            recy_data.scrollToPosition(0)
        } else {
            // On load more, a null list leaves the adapter unchanged; on refresh, the list is
            // passed to setNewData as it is, even if null.
            bean.data?.list?.let { adapter?.addData(it) }
        }
    }

    override fun showError(s: String?) {
        super.showError(s)
        // Closes the refresh or load-more state after an error, using the same false flag as an
        // empty page.
        easylayout.allComplete(false)
    }
    
}
