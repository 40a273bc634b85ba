/*
 * Shows a paged list of comment and mention messages for the relation id and title passed in the
 * intent. initContent reads the extras, wires the list and refresh listener, then shows loading
 * and requests page 1. The presenter answers through onDataLoaded, which hands a successful model
 * to renderModel and on failure shows errInfo and asks AppActivityManager to finish. The page
 * counter is shared state: refresh resets it to 1 and load-more raises it before requesting.
 * Tapping a row opens ForumPostListActivity for that row's topic_id.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.SimpleClickListener
import com.valtetor.dm78.R
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.model.MessageCommentAtListEntity
import com.valtetor.dm78.model.MessageFriendData
import com.valtetor.dm78.model.MessageFriendModel
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.message.contract.MessageCommentView
import com.valtetor.dm78.ui.mine.message.presenter.MessageCommentPresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.MessageCommentAdapter
import com.valtetor.dm78.ui.post.view.activity.ForumPostListActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.activity_user_relation.*

class MessageCommentAtActivity : BaseTitleBarActivity(), MessageCommentView, RefreshEventListener {

    private var adapter: MessageCommentAdapter? = null
    private var relationTitle: String? = null
    private var relationId: String? = null
    // Page sent with every request; it starts at 1, onRefreshing resets it to 1 and onLoadMore
    // raises it.
    private var page = 1

    private var presenter: MessageCommentPresenter? = null

    // Last model rendered as a refresh; load-more pages do not replace it, and onItemChildClick
    // reads its body.data by position.
    private var model: MessageFriendModel? = null

    override fun initContent() {
        adapter = MessageCommentAdapter()
        presenter = MessageCommentPresenter(this)
        val intent = intent
        if (intent != null) {
            // getStringExtra gives null for a missing extra, and a null relationId is still passed
            // on to the presenter.
            relationId = intent.getStringExtra(Constants.MESSAGE_RELATION)
            relationTitle = intent.getStringExtra(Constants.MESSAGE_RELATION_TITLE)
            getTitleView()?.text = relationTitle
        }
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        easylayout?.setRefreshEventListener(this)
        recycler.addOnItemTouchListener(object : SimpleClickListener() {

            override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
                // The activity's adapter is named explicitly because the parameter shadows it; a
                // null item skips navigation.
                val item = this@MessageCommentAtActivity.adapter?.getItem(position) as MessageCommentAtListEntity?
                if(item != null) {
                    val tid = item.topic_id
                    val intent = Intent(this@MessageCommentAtActivity, ForumPostListActivity::class.java)
                    intent.putExtra(Constants.TOPIC_ID, tid)
                    startActivity(intent)
                }
            }

            override fun onItemLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
            }

            override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
                val item: MessageCommentAtListEntity? =
                        this@MessageCommentAtActivity.adapter?.getItem(position) as MessageCommentAtListEntity?
                val model = this@MessageCommentAtActivity.model
                if (model != null) {
                    val body = model.body
                    if (body != null) {
                        val messageFriendData = body.data[position] as MessageFriendData
                        val fromIdType: String = messageFriendData.fromIdType
                    }
                    view.id
                }
            }

            override fun onItemChildLongClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
            ) {
            }
        })

        // Paired with hideLoading at the top of onDataLoaded.
        showLoading()
        presenter?.getMessageFriendList(relationId, page)

    }

    override fun createContentView(savedInstanceState: Bundle?): View? {
        return layoutInflater.inflate(R.layout.activity_user_relation, null)
    }

    private fun renderModel(isRefresh: Boolean, model: MessageFriendModel?) {
        // Row count of this page, 0 when the model or its list is null; only the load-more branch
        // uses it.
        val friendDataList = if (model == null || model.list == null) 0 else model.list.size
        if (isRefresh) {
            // Emptiness is judged by body.data, but the rows shown come from model.list; on an
            // empty refresh the stored model keeps its earlier value.
            if (model == null || model.body == null || model.body.data == null || model.body.data.size == 0) {
                showEmptyView()
            } else {
                this@MessageCommentAtActivity.model = model
                // The type of the first body.data entry sets the message type for the whole
                // adapter.
                adapter?.setMessageType((model.body.data[0] as MessageFriendData).type)
                adapter?.setNewData(model.list)
                showContentView()
            }
        } else {
            if (friendDataList > 0) {
                // Appends only when the page has rows, for example page 2 with 10 items adds 10
                // after the existing ones.
                adapter?.addData(model!!.list)
            }
        }
    }

    override fun onDataLoaded(
            model: MessageFriendModel?,
            isLoadMore: Boolean
    ) {
        // Both run before any check, so the spinner and refresh state also stop for a null model,
        // which is otherwise ignored.
        hideLoading()
        easylayout.allComplete()
        if (model != null) {
            if (model.rs == ResultCode.SUCCESS) {
                // isLoadMore false means a refresh, so the adapter is replaced rather than
                // appended to.
                renderModel(!isLoadMore, model)
            } else {
                ToastUtil.showShortToast(model.head.errInfo)
                AppActivityManager.getAppManager().finishActivity()
            }
        }
    }

    override fun onDataEmpty() {
    }

    override fun onLoadMore() {
        // Raised before the request, for example from 1 to 2, so the presenter is asked for the
        // next page.
        page++
        presenter?.getMessageFriendList(relationId, page)
    }

    override fun onRefreshing() {
        page = 1
        presenter?.getMessageFriendList(relationId, page)
    }

}
