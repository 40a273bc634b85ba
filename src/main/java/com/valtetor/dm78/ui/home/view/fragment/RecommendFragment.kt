/*
 * Shows a recommendation feed: a banner header above a vertical list built from a combined
 * recommendation result, with pages of extra items appended on load more. dispatchLazyLoad sets up
 * the refresh layout and adapter, creates the presenter, then requests the home config and the
 * combined data. Each combined result sets easylayout.mPage to 2, so the next load more fetches
 * page 2 of the appended items. The list is replaced only when the result differs from the last
 * one. A refresh also runs on return to the foreground, and on later resumes when the list is
 * empty.
 */
package com.valtetor.dm78.ui.home.view.fragment

import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BannerFragment
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.Recomd2CombineTransBean
import com.valtetor.dm78.bean.RecomdActivityWrapBean
import com.valtetor.dm78.bean.RecomdBean
import com.valtetor.dm78.bean.RecomdPromotionWrapBean
import com.valtetor.dm78.home.adapter.RecomdMultiAdapter
import com.valtetor.dm78.home.view.RecommendView
import com.valtetor.dm78.presenter.home.RecomdPresenter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.LinearDecoration
import com.valtetor.dm78.widgets.FragRecomd2HeaderView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.frag_recomd2.*

/**
 * - 用于推荐tag的fragment
 */
class RecommendFragment : BannerFragment(), RecommendView, RefreshEventListener {


    private var presenter: RecomdPresenter? = null

    private var headerView: FragRecomd2HeaderView? = null                           // bannerView headerView

    private var adapter: RecomdMultiAdapter? = null

    // Last combined result shown; it is compared with equals to skip rebuilding for identical
    // data.
    private var combineData : Recomd2CombineTransBean? = null

    // Lets onResume skip its empty-list check on the first resume.
    private var isFirstResume = true    // 首次进入页面


    private fun initAdapter() {
        adapter = RecomdMultiAdapter()
        recy_data.mIsRecomd = true
        recy_data.adapter = adapter
        val layoutManager = LinearLayoutManager(context)
        recy_data.layoutManager = layoutManager
        recy_data.addItemDecoration(LinearDecoration(context, LinearLayout.VERTICAL,
                resources.getDimension(R.dimen.dp_14).toInt(),
                Utils.getDecorationColor(context!!, R.color.content_bg)))


        headerView = FragRecomd2HeaderView(this.context!!)
        // The header's banner view is handed to bannerLayout, which comes from BannerFragment.
        bannerLayout = headerView?.findViewById(R.id.banner_head)
        adapter?.addHeaderView(headerView)

        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position]
            if(data is RecomdPromotionWrapBean) {
                // For promotion rows the clicked view's tag holds the index into promotionList; a
                // null entry ends the click.
                val position:Int = view.tag as Int
                val innerData : RecomdBean.Data.Promotion = data.promotionList?.get(position)?:return@setOnItemChildClickListener
                JudgeUtils.judgeJumpType(innerData.link_type, innerData.link, innerData.tid, context, resources.getString(R.string.home_banenr))
            } else if(data is RecomdActivityWrapBean) {
                when(view.id) {
                    R.id.tv_see_more -> DIntent.showExercise2Activity(context)
                }
            } else if(data is HomeZqCommonBean.Data.InnerData) {
                when(view.id) {
                    // A null linkId is sent as 0.
                    R.id.llt_root -> JudgeUtils.judgeJumpType(data.linkType, data.link, data.linkId?:0, context, resources.getString(R.string.home_zq_common_item))
                }
            }
        }
    }

    private fun initRefreshLayout() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_recomd2
    }

    override fun onReturnToForeground() {
        super.onReturnToForeground()
        // Returning to the foreground always reloads the combined data.
        onRefreshing()
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()

        initRefreshLayout()
        initAdapter()

        presenter = RecomdPresenter(this)
        presenter?.loadHomeConfig()

        showLoading()
        // 初始化数据
        onRefreshing()

    }


    override fun onGetRecommendSuccess(data: Recomd2CombineTransBean) {
        dismissLoading()
        easylayout.allComplete(data.entityList != null && data.entityList?.isEmpty() == false)

        // The combined result counts as page 1, so load more goes on from page 2.
        easylayout.mPage = 2        // 重置page为2
        // Equal data leaves the list, the banner and the scroll position untouched.
        if(combineData != null && combineData == data) {
            TLog.d(logTag, "FragmentRecommend2 onGetDataSuccess 和之前数据是相同的，不刷新")
        } else {
            adapter?.setNewData(data.entityList)
            headerView?.setData(data.bannerList)
            combineData = data
            recy_data.scrollToPosition(0)
        }
    }

    override fun onGetRecommendZqSuccess(bean: HomeZqCommonBean) {
        easylayout.allComplete(bean.data?.list?.isEmpty() == false)

        // Appends rather than replaces; a null list appends nothing.
        adapter?.addData(bean.data?.list ?: emptyList())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * ================================= 加载更多逻辑 ============================
     */
    override fun onLoadMore() {
        // The first argument is fixed at 0; the page comes from easylayout.
        presenter?.loadZqCommonPage(0, easylayout.mPage)
    }

    override fun onRefreshing() {
        presenter?.loadRecomdCombine()
    }

    override fun onResume() {
        super.onResume()
        if(isFirstResume) {
            isFirstResume = false
        } else {
            // Later resumes reload only when the list holds zero items; a null adapter gives no
            // reload.
            if(adapter?.data?.size == 0) {
                onRefreshing()
            }
        }
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // A failure ends the refresh or load state and passes false, as for an empty page.
        easylayout.allComplete(false)
    }
}
