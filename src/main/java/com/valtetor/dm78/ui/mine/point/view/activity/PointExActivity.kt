/*
 * Shows the user's points screen: a header that lists rewards to exchange, above a paged list of
 * past exchange records. initViews sets up the title, rules button, refresh layout and list with
 * its header, then creates PointExchangePresenter. A refresh resets the page and reloads both the
 * rewards and the first page of records. An exchange made from the header triggers a result dialog
 * and another full refresh. rewardBean keeps the last rewards response so the rules button can
 * pass its credit_rule along.
 */
package com.valtetor.dm78.ui.mine.point.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PointExRecordResBean
import com.valtetor.dm78.bean.PointExResBean
import com.valtetor.dm78.bean.PointRewardResBean
import com.valtetor.dm78.listutil.handleEntityResult
import com.valtetor.dm78.listutil.visible
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.points.presenter.PointExchangePresenter
import com.valtetor.dm78.point.adapter.PointExRecordAdapter
import com.valtetor.dm78.point.view.PointView
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.PointExHeaderView
import com.valtetor.dm78.widgets.dlgfragment.PointExResultDlgFragment
import kotlinx.android.synthetic.main.layout_title_recy.*

class PointExActivity : BaseLoadingActivity(), PointView {

    override fun getLayoutId(): Int = R.layout.layout_title_recy

    private var headerView: PointExHeaderView? = null

    // Null until the first rewards response arrives.
    private var rewardBean: PointRewardResBean? = null

    override fun onPointExchanged(bean: PointExResBean) {
        PointExResultDlgFragment()
                .setData(bean.data)
                .showDialogFragment(this)
        // Refreshing again reloads the rewards and the records, so the header and the list show
        // the exchange that just completed.
        onRefreshing()
    }

    override fun onPointExRecordLoaded(bean: PointExRecordResBean, isLoadMore: Boolean) {
        adapter?.let {
            // The layout, the load mode and the new list are handed to the shared list helper;
            // bean.data must be non-null or the assertion throws.
            it.handleEntityResult(
                    easylayout,
                    isLoadMore,
                    bean.data!!.list
            )
        }
    }

    override fun onLoadMore() {
        presenter?.loadExRecords(easylayout.mPage, true)
    }

    override fun onRefreshing() {
        // The page is reset before the records request, so that request always asks for the first
        // page.
        easylayout.resetPage()
        presenter?.loadRewards()
        presenter?.loadExRecords(easylayout.mPage, false)
    }

    override fun onPointRewardLoaded(bean: PointRewardResBean) {
        rewardBean = bean
        // headerView is set in initRecycler; if it were still null, the rewards would be stored
        // but not shown.
        headerView?.setData(bean.data!!)
    }

    override fun initViews() {
        initTitle()
        presenter = PointExchangePresenter(this)
        onRetry()
    }


    private fun initTitle() {
        tv_title.text = getString(R.string.mine_point)
        tv_right_msg.text = getString(R.string.ex_regular)
        tv_right_msg.setTextColor(resources.getColor(
                Utils.getNightSkinColorId(R.color.txt_color_tab_com2_border_list_item)))
        tv_right_msg.visible()
        iv_back.setOnClickListener(PointExBackListener)
        tv_right_msg.setOnClickListener {
            // Before any rewards have loaded, this passes null as the rule text.
            DIntent.showPointExRegularActivity(this, rewardBean?.data?.credit_rule)
        }
        initRefresh()
        initRecycler()
    }

    private fun initRefresh() {
        easylayout.setRefreshEventListener(this)
    }

    private var adapter: PointExRecordAdapter? = null

    private fun initRecycler() {
        recy_data.layoutManager = LinearLayoutManager(this)
        recy_data.adapter = PointExRecordAdapter().apply {
            //设置header
            val headerLayout = PointExHeaderView(this@PointExActivity)
            // The listener reads presenter only when tapped, by which point initViews has already
            // assigned it.
            headerLayout.setMOnGoExchangeListener {
                // Null items and rewards already exchanged are ignored; prize_id must be non-null
                // or the assertion throws.
                if (it != null && !it.isExchanged) {
                    presenter?.exchange(it.prize_id!!)
                }
            }
            headerView = headerLayout
            addHeaderView(headerLayout)
            // Keeps this adapter in the field so onPointRexRecordLoaded can reach it.
            adapter = this
        }
    }

    private var presenter: PointExchangePresenter? = null

}
