/*
 * Shows one relation's messages as a pageable list. The relation key and title come from intent
 * extras. Pages are requested through MessageCommentPresenter and come back in
 * onGetMessageFriendSuccess, which hands them to renderList. Pull-to-refresh resets page to 1, the
 * adapter's load-more callback advances it, and any WebFinish event on RxBus reloads the current
 * page. Every load path shares the page and relation fields, so each request uses whatever values
 * they hold at that moment.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.model.MessageFriendData
import com.valtetor.dm78.model.MessageFriendModel
import com.valtetor.dm78.system.rxevent.WebFinish
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.message.contract.MessageCommentView
import com.valtetor.dm78.ui.mine.message.presenter.MessageCommentPresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.MessageFriendAdapter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import rx.Subscription
import rx.functions.Action1

class MessageFriendActivity : BaseTitleBarActivity(), BaseQuickAdapter.RequestLoadMoreListener, MessageCommentView, RefreshEventListener {

    var adapter: MessageFriendAdapter? = null
    var presenter: MessageCommentPresenter? = null
    /**
     * Page number sent with each load: it starts at 1, onRefreshing resets it to 1 and each
     * load-more request adds one.
     */
    var page = 1
    var relation: String? = null
    private var relationTitle: String? = null
    private var webFinishSubscription: Subscription? = null

    override fun initContent() {
        val intent = intent
        if (intent != null) {
            relation = intent.getStringExtra(Constants.MESSAGE_RELATION)
            relationTitle = intent.getStringExtra(Constants.MESSAGE_RELATION_TITLE)
            titleView?.text = relationTitle
        }

        presenter = MessageCommentPresenter(this)
        adapter = MessageFriendAdapter()
        findViewById<PullableRecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(this)
        // The load-more listener is bound to the same recycler that receives the adapter next, so
        // reaching its end calls onLoadMoreRequested.
        adapter?.setOnLoadMoreListener(this, findViewById<PullableRecyclerView>(R.id.recycler))
        findViewById<PullableRecyclerView>(R.id.recycler).adapter = adapter

        findViewById<PullableRecyclerView>(R.id.recycler).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.SimpleClickListener() {
            override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}

            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mList = this@MessageFriendActivity.adapter?.data
                mList?.let {
                    // position indexes the adapter's own data list, so the tapped row's item is
                    // read from there and cast to MessageFriendData.
                    val item = mList[position] as MessageFriendData
                    val authorId = item.authorId
                    DIntent.userIndex(this@MessageFriendActivity, authorId)
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mList = this@MessageFriendActivity.adapter?.data
                mList?.let {
                    val item = mList[position] as MessageFriendData
                    val authorId = item.authorId
                    when (view.id) {
                        // Only the tv_apply child reacts; any other child view falls through the
                        // when with no effect.
                        R.id.tv_apply -> {
                            val addFriendUrl = HttpCenter.getInstance().getFriendUrl(authorId, "add")
                            DIntent.showWebActivity(this@MessageFriendActivity, addFriendUrl)
                        }
                    }
                }
            }

            override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {}
        })
        findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)

        // The first request uses page 1. The subscription made next is stored in
        // webFinishSubscription, which onDestroy dereferences.
        presenter!!.loadMessages(relation, page)
        subscribeWebFinish()
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_user_relation, null)
    }

    /**
     * A true flag replaces the list and shows the content or empty view; a false flag appends and
     * settles the load-more footer. With a page size of 20, a batch of 7 is short, so loadMoreEnd
     * is called; a full batch of 20 calls loadMoreComplete, so another page can be requested. Null
     * items count as size 0.
     */
    private fun renderList(append: Boolean, items: List<MessageFriendData>?) {
        val size = if (items == null) 0 else items.size
        if (append) {
            adapter?.setNewData(items)
            if (size > 0) showContentView()
            else showEmptyView()
        } else {
            if (size > 0) adapter?.addData(items!!)
            if (size < presenter!!.pageSize) {
                // append is always false in this branch, so loadMoreEnd always receives false.
                adapter?.loadMoreEnd(append)
            } else {
                adapter?.loadMoreComplete()
            }
        }
    }

    override fun onGetMessageFriendSuccess(model: MessageFriendModel?, append: Boolean) {
        hideLoading()
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
        // Turns load-more back on after onRefreshing disabled it, whether the result succeeded or
        // failed.
        adapter?.setEnableLoadMore(true)
        if (null != model) {
            if (model.rs == ResultCode.SUCCESS) {
                if (model.body != null && model.body.data != null && model.body.data.size != 0) {
                    // The flag is inverted, so a callback with append=false replaces the list and
                    // append=true adds to it.
                    renderList(!append, model.body.data)
                    return
                }
            } else {
                val head = model.head
                ToastUtil.showShortToast(head.errInfo)
                finish()
            }
        }
        // Reached for a null model, empty or missing data, or a failure: replace mode shows the
        // empty view, while append mode ends load-more.
        renderList(!append, null)
    }

    override fun onLoadStart() {
        showLoading()
    }

    override fun onLoadMoreRequested() {
        // page is increased before the request, so the presenter is asked for the next page.
        page++
        presenter!!.loadMessages(relation, page)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on subscribeWebFinish having run in initContent. Unsubscribing stops WebFinish
        // events from reloading after destruction.
        if (!webFinishSubscription!!.isUnsubscribed) {
            webFinishSubscription!!.unsubscribe()
        }
    }

    override fun onLoadMore() {
        findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
    }

    override fun onRefreshing() {
        page = 1
        // Load-more is disabled so it cannot request another page while page 1 reloads.
        adapter?.setEnableLoadMore(false)
        presenter!!.loadMessages(relation, page)
    }

    fun subscribeWebFinish() {
        webFinishSubscription = RxBus.getInstance().getEvent(WebFinish::class.java).subscribe(Action1<WebFinish> {
            presenter?.loadMessages(relation, page)
        })
    }
}
