/*
 * Shows a paged list of notification messages with pull-to-refresh and load-more, and opens a
 * target screen when an entry or its author is tapped. initViews wires the title, refresh layout
 * and list, then creates NotifyMessagePresenter and starts the first load. Refresh and load-more
 * both go through loadData with the layout's current page. The presenter answers through
 * onNotifyMsgLoaded, or through onNetError or showError, and each of these ends the refresh state
 * of easylayout.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.notify.presenter.NotifyMessagePresenter
import com.valtetor.dm78.notify.adapter.NotifyMessageAdapter
import com.valtetor.dm78.message.view.MessageHeartView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.LinearDecoration
import kotlinx.android.synthetic.main.layout_title_recy.*

class MessageNotifyActivity2 : BaseLoadingActivity(), MessageHeartView {
    override fun getLayoutId(): Int = R.layout.layout_title_recy

    override fun getStatusBarColor(): Int? = R.color.white_title

    override fun initViews() {
        tv_title.text = getString(R.string.notify)
        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        // The refresh listener and adapter are set up before the presenter exists, but the first
        // load only runs after the presenter is assigned.
        initRefresh()
        initRecycler()
        presenter = NotifyMessagePresenter(this)
        // If the presenter had not been assigned yet, loadData would do nothing, because it uses a
        // safe call.
        onRefreshing()
    }

    private fun initRefresh() {
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)
    }

    override public fun onRefreshing() {
        loadData(false)
    }

    override fun onLoadMore() {
        loadData(true)
    }

    private fun loadData(isLoadMore: Boolean) {
        // easylayout.mPage is read as it is at call time; the flag only tells the callback whether
        // to replace or append.
        presenter?.loadNotifyMessages(easylayout.mPage, isLoadMore)
    }

    override fun onNetError(msg: String?) {
        super.onNetError(msg)
        // Passing false ends the refresh or load-more spinner after a failed request.
        easylayout.allComplete(false)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        easylayout.allComplete(false)
    }

    override fun onHeartResponse(bean: MsgHeartResponseBean) {
        // Only delegates to the base handler; the heartbeat data is cleared separately in
        // onNotifyMsgLoaded.
        super.onHeartResponse(bean)
    }

    override fun onNotifyMsgLoaded(bean: NotifyMsgBean2, isLoadMore: Boolean) {
        //清除全局心跳数据
        Constants.globalHeartBean = null
        dismissLoading2()
        // The flag is whether this page returned any items, so an empty page passes false. Both
        // the data and its list must be non-null, or the non-null assertions throw.
        easylayout.allComplete(bean.data!!.list!!.isNotEmpty())
        val data = bean.data!!
        // A refresh replaces the whole list and only then updates the empty view, so an empty
        // first page shows the placeholder while an empty later page leaves it as it is.
        if (!isLoadMore) {
            adapter?.setNewData(data.list)
            include_empty_view_recy_common.setVisibleOrGone(data.list!!.isEmpty())
        } else {
            adapter?.addData(data.list)
        }
    }

    // Null until initViews creates it; every use goes through a safe call.
    private var presenter: NotifyMessagePresenter? = null
    private var adapter: NotifyMessageAdapter? = null

    private fun initRecycler() {
        adapter = NotifyMessageAdapter()
        recy_data.adapter = adapter
        recy_data.setBackgroundColor(resources.getColor(R.color.bg_msg_notify))
        val layoutManager = LinearLayoutManager(this)
        recy_data.layoutManager = layoutManager
        // The divider height comes from the dp_8 dimension truncated to Int, and its colour comes
        // from the notify background colour.
        recy_data.addItemDecoration(LinearDecoration(this,
                1,
                resources.getDimension(R.dimen.dp_8).toInt(),
                Utils.getDecorationColor(this, R.color.bg_msg_notify)))


        adapter?.setOnItemClickListener { _, _, position ->
            val item = adapter?.getItem(position) as NotifyMsgBean2.Data.InnerBean
            JudgeUtils.judgeJumpType(item.link_type, "",
                    item.link_id,
                    this@MessageNotifyActivity2,
                    getString(R.string.mine_msg_page)
            )
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.getItem(position) as NotifyMsgBean2.Data.InnerBean
            when (view.id) {
                R.id.tv_title -> {
                    // A uid of 0 counts as having no user, so the tap is ignored. The avatar
                    // branch below applies the same rule.
                    if (item.uid != 0) {
                        DIntent.showUserCenterActivity2(this,
                                item.uid,
                                getString(R.string.mine_msg_page)
                        )
                    }
                }
                R.id.iv_avatar -> {
                    if (item.uid != 0) {
                        DIntent.showUserCenterActivity2(this,
                                item.uid,
                                getString(R.string.mine_msg_page)
                        )
                    }
                }
            }
        }
    }
}
