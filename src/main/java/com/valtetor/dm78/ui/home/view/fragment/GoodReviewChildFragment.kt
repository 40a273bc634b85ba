/*
 * Shows a paged, vertical list of review items for one review tag. Requests go through
 * HomeZqPresenter, and results come back through the HomeView callback onGetHomeZqSuccess. The
 * refresh layout drives the paging: refreshing resets its page and replaces the list, while
 * loading more requests its current page and appends to the list. The tag must be set through
 * setReviewTags before loading, and the presenter exists only once dispatchLazyLoad has run.
 */
package com.valtetor.dm78.ui.home.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.home.adapter.CommonZqAdapter
import com.valtetor.dm78.home.view.HomeView
import com.valtetor.dm78.presenter.home.HomeZqPresenter
import com.valtetor.dm78.utils.JudgeUtils
import kotlinx.android.synthetic.main.frag_good_review_child.*

class GoodReviewChildFragment: BaseLazyFragment(), HomeView {
    
    
    private var adapter: CommonZqAdapter? = null
    
    private var presenter:HomeZqPresenter? = null
    
    // Supplies the tag id for every request; while it is still null, requests use tag id 0.
    private var reviewTags: HomeConfigBean.Data.ReviewTags? = null
    
    // Holds the last delivered page payload, which is compared against the next one so that
    // repeated data is not bound twice.
    private var data: HomeZqCommonBean.Data? = null
    
    override fun getLayoutId(): Int {
        return R.layout.frag_good_review_child
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        retryLoad()
        
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        setupRefreshLayout()

        setupRecyclerView()
        
        // This is created last, so onRefreshing and onLoadMore do nothing until this line has run,
        // because presenter is still null.
        presenter = HomeZqPresenter(this)
    }
    

    private fun setupRecyclerView() {
        adapter = CommonZqAdapter()
        recy_data.adapter = adapter
        recy_data.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)

        // Only taps on the llt_root child view open the item's target, built from its linkType,
        // link and linkId, with 0 used when linkId is null.
        adapter?.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.llt_root ->{
                    adapter?.getItem(position)?.let {
                        JudgeUtils.judgeJumpType(it.linkType,it.link,it.linkId?:0,view.context, "精彩评测")
                    }
                }
            }
        }
        
    }


    private fun setupRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    fun setReviewTags(reviewTags: HomeConfigBean.Data.ReviewTags){
        this.reviewTags = reviewTags
    }
    

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMore() {
        presenter?.loadHomeZq(reviewTags?.tagId ?: 0,easylayout.mPage,true)
    }

    override fun onRefreshing() {
        easylayout.resetPage()
        presenter?.loadHomeZq(reviewTags?.tagId ?: 0,easylayout.mPage,false)
    }

    override fun onGetHomeZqSuccess(bean: HomeZqCommonBean, isLoadMore: Boolean) {
        dismissLoading2()
        // Passes true only when this page has at least one item; a null data, a null list or an
        // empty list all pass false.
        easylayout.allComplete(bean.data != null && bean.data?.list != null && bean.data!!.list!!.isNotEmpty())

        // Skip re-binding when the same page data is delivered again
        if(bean.data != null && bean.data != data){
            if (!isLoadMore) {
                adapter?.setNewData(bean.data!!.list)
                recy_data.scrollToPosition(0)
            } else {
                adapter?.addData(bean.data!!.list)
            }
            
        }
        

        // This is stored even when null, so the next non-null payload always counts as different
        // and gets bound.
        data = bean.data
    }
    

    override fun showError(s: String?) {
        super.showError(s)
        // Ends the refresh or load-more state with the same false flag used for an empty page.
        easylayout.allComplete(false)
    }
    
}
