package com.valtetor.dm78.ui.mine.letter.view.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.LetterNotifyResBean
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.listutil.findView
import com.valtetor.dm78.listutil.handleListResult
import com.valtetor.dm78.listutil.visibleOrGone
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.chat.view.LetterNotifyView
import com.valtetor.dm78.ui.chat.presenter.LetterNotifyPresenter
import com.valtetor.dm78.letter.adapter.LetterNotifyAdapter
import com.valtetor.dm78.message.view.MessageHeartView
import com.valtetor.dm78.notify.presenter.NotifyMessagePresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.SkinRevertImageView

/**
 * 消息提醒
 */
class LetterNotifyActivity : BaseLoadingActivity(), LetterNotifyView, MessageHeartView {

    private var adapter: LetterNotifyAdapter? = null
    private var presenter: LetterNotifyPresenter? = null
    private var notifyPresenter: NotifyMessagePresenter? = null
    private var unreadCountView: TextView? = null

    override fun initViews() {
        // BackClickListener finishes whatever activity AppActivityManager treats as current. It
        // does not call finish() on this instance.
        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener(BackClickListener())
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.msg_title)
        initRefreshLayout()
        initRecyclerView()
        presenter = LetterNotifyPresenter(this)
        notifyPresenter = NotifyMessagePresenter(this)
    }

    private fun initRefreshLayout() {
        findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
    }

    private fun initRecyclerView() {
        findViewById<PullableRecyclerView>(R.id.recy_data).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = LetterNotifyAdapter()
        findViewById<PullableRecyclerView>(R.id.recy_data).adapter = adapter
        // The header also assigns unreadCountView, which onHeartResponse writes to. It shifts
        // every list row down by headerLayoutCount.
        addHeaderView(adapter)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as LetterNotifyResBean.Data.ListEntity
            when (view.id) {
                R.id.con_content_wrapper -> {
                    // The unread mark is cleared locally, so the row redraws without it before the
                    // chat screen opens.
                    item.unread = 0
                    // The click position counts data items only, but notifyItemChanged needs the
                    // adapter position. With one header, data item 2 is row 3.
                    adapter.notifyItemChanged(position + (this.adapter?.headerLayoutCount
                            ?: 0))
                    DIntent.showChatActivity(this, item.uid, item.username)
                }
                R.id.view_right -> {
                    // When this load completes, onUnreadCountLoaded is called for the same uid.
                    presenter?.loadCommonData(item.uid)
                }
            }
        }
    }

    private fun addHeaderView(adapter: LetterNotifyAdapter?) {
        // The RecyclerView is passed so the header gets its layout params. attachToRoot is false
        // because the adapter adds the view itself.
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_letter_notify_header, findViewById<PullableRecyclerView>(R.id.recy_data), false)
        unreadCountView = headerView.findView<TextView>(R.id.tv_unread_count)
        headerView.setOnClickListener { DIntent.showMsgNotifyActivity(headerView.context) }
        adapter?.addHeaderView(headerView)
    }

    override fun onRefreshing() {
        // The page is reset first, so a refresh always requests the first page and replaces the
        // list.
        findViewById<EasyRefreshLayout>(R.id.easylayout).resetPage()
        presenter?.loadLetterNotify(findViewById<EasyRefreshLayout>(R.id.easylayout).mPage, false)
    }

    override fun onLoadMore() {
        presenter?.loadLetterNotify(findViewById<EasyRefreshLayout>(R.id.easylayout).mPage, true)
    }

    override fun onLetterNotifyLoaded(bean: LetterNotifyResBean, loadMore: Boolean) {
        adapter?.handleListResult(findViewById<EasyRefreshLayout>(R.id.easylayout), loadMore, bean.data!!.list)
    }

    override fun onUnreadCountLoaded(uid: Int) {
        adapter?.apply {
            // Only the first row with this uid is removed.
            val index = this@apply.data.indexOfFirst { it.uid == uid }
            this@apply.remove(index)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the header badge and the list are refreshed after returning
        // from a chat or notification screen.
        notifyPresenter?.loadHeartbeat()
        onRetry()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_title_recy
    }

    override fun onHeartResponse(bean: MsgHeartResponseBean) {
        val msgHeartBean = bean.data!!
        // The latest heartbeat is stored globally before the badge is updated.
        Constants.globalHeartBean = msgHeartBean
        // The badge is hidden when there is no heart count, but its text is still set to the
        // total.
        unreadCountView?.visibleOrGone(msgHeartBean.hasHeartCount())
        unreadCountView?.text = msgHeartBean.total.toString()
    }

    private class BackClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }
}
