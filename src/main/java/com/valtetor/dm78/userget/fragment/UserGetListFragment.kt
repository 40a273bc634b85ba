/*
 * Shows one paged list of info items, filtered by a UserGetType and a category id, in a two-column
 * grid backed by InfoChildAdapter. The refresh layout's events call onRefreshing and onLoadMore,
 * and both ask InfoListPresenter for the page held in easylayout.mPage. The presenter answers
 * through showInfoList, onNetError or showError. In UserGetActivity the fragment shows its own
 * title bar and loads at once in initData2. In UserCenterActivity it waits for dispatchLazyLoad.
 * setUserGetType and setCategoryId must run before these loads, because both values are read at
 * request time.
 */
package com.valtetor.dm78.userget.fragment

import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.base.dialog.BaseLazyFragment
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.enum_.UserGetType
import com.valtetor.dm78.info.adapter2.InfoChildAdapter
import com.valtetor.dm78.infolist.InfoListView
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.presenter.info.InfoListPresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import kotlinx.android.synthetic.main.layout_title_recy.*
import kotlinx.android.synthetic.main.layout_title_recy.view.*

/**
 *当前类注释:按 UserGetType 分页加载的用户列表
 */
class UserGetListFragment : BaseLazyFragment(), InfoListView {


    // Stays 0 unless setCategoryId is called, and is sent to the presenter as a string.
    private var categoryId = 0
    private var presenter: InfoListPresenter? = null
    private var adapter: InfoChildAdapter? = null
    // Also supplies the title and the label for the detail page.
    private var userGetType: UserGetType = UserGetType.TYPE_ALREADY_GET
    // Data of the last response, compared with equals in showInfoList so that an identical answer
    // is not bound again.
    private var lastData: InfoListDataResponseBean.Data?=null

    override fun getLayoutId(): Int = R.layout.layout_title_recy

    private fun setupRecycler() {
        adapter = InfoChildAdapter()
        // Pads dp_14 on the left and right, and nothing on the top or bottom.
        recy_data.setPadding(resources.getDimensionPixelOffset(R.dimen.dp_14),
                0,
                resources.getDimensionPixelOffset(R.dimen.dp_14), 0)
        recy_data.adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
        recy_data.addItemDecoration(GridDividerItemDecoration(
                resources.getDimensionPixelOffset(R.dimen.dp_11), 0,
                Utils.getDecorationColor(context!!))
        )
        recy_data.layoutManager = gridLayoutManager
        adapter?.setOnItemClickListener({ _: BaseQuickAdapter<*, *>,
                                          view: View, position: Int ->
            val item:InfoListDataResponseBean.Data.InnerBean? = adapter?.getItem(position)
            item?.let {
                DIntent.showCtDetailWebActivity(
                        view.context,
                        item.id,
                        String.format(getString(R.string.info_zq_classify),
                                UserGetType.getTypeStr(context,getUserGetType())))
            }
        })
    }

    private fun setupRefresh() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    override fun initData2() {
        super.initData2()
        setupRefresh()
        setupRecycler()
        presenter = InfoListPresenter(this)
        if (activity is com.valtetor.dm78.ui.mine.userget.activity.UserGetActivity) {
            include_title.visibility = View.VISIBLE
            // The background colour id is chosen through Utils.getNightSkinColorId for the current
            // skin.
            con_root_title_recy.setBackgroundColor(resources.getColor(Utils.getNightSkinColorId(R.color.bg_info_recy_content)))
            tv_title.text = UserGetType.getTypeStr(context, userGetType)
            iv_back.setOnClickListener { AppActivityManager.getAppManager().finishActivity(activity) }

            showLoading()
            // Starts the first request directly, using whatever page easylayout.mPage holds.
            onRefreshing()
        }else{
            include_title.visibility = View.GONE
        }
    }

    override fun dispatchLazyLoad() {
        super.dispatchLazyLoad()
        // UserCenterActivity loads only when the lazy load fires, not in initData2.
        if (activity is com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity) {
            showLoading()
            onRefreshing()
        }
    }

    fun getUserGetType(): UserGetType = userGetType

    fun setUserGetType(userGetType: UserGetType) {
        this.userGetType = userGetType
    }

    fun setCategoryId(categoryId: Int) {
        this.categoryId = categoryId
    }

    override fun onLoadMore() {
        // Identical to onRefreshing except for isLoadMore = true, which makes showInfoList append
        // rather than replace.
        presenter?.loadInfoList(categoryId.toString(), userGetType, easylayout.mPage, true)
    }

    override fun onRefreshing() {
        presenter?.loadInfoList(categoryId.toString(), userGetType, easylayout.mPage, false)
    }

    override fun showInfoList(bean: InfoListDataResponseBean?, isLoadMore: Boolean) {
        dismissLoading(false)
        // Gets true only when the page has items; a null or empty list gives false.
        easylayout.allComplete(bean?.data?.list?.isNotEmpty() ?: false)
        //解决重复刷新不需要的问题
        if(bean?.data != null && bean.data != lastData){
            TLog.d(logTag, "FragmentRecommend  onRequestRecommendDataSuccess  adapter.setNewData")
            if (!isLoadMore) {
                // A refresh replaces every row with the new page.
                adapter?.setNewData(bean.data?.list)
            } else {
                adapter?.addData(bean.data?.list)
            }
        }
        if (activity is com.valtetor.dm78.ui.mine.detail.view.UserCenterActivity) {
            // Whether the empty state is shown depends on the adapter's row count after binding,
            // so an earlier non-empty page keeps the content visible.
            if(adapter?.itemCount == 0){
                showEmptyViewWithOffset(true)
            }else {
                showContentView()
            }
        }else{
            // Hosts other than UserCenterActivity show the included empty view only while the
            // adapter has no rows.
            include_empty_view_recy_common.setVisibleOrGone(adapter?.itemCount == 0)
        }
        // Stored even when it is null, so a null response clears the comparison for the next
        // answer.
        lastData = bean?.data
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onNetError(message: String?) {
        super.onNetError(message)
        // view? makes this do nothing when the fragment currently has no view.
        view?.easylayout?.allComplete(false)
    }

    override fun showError(message: String?) {
        super.showError(message)
        view?.easylayout?.allComplete(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

}
