/*
 * Shows a fixed message index whose first three rows open the mentions, comments and friend lists.
 * Each list opens as an activity that gets a relation key and title through intent extras.
 * MessagePresenter loads when the view is set up and on pull-to-refresh, and refreshData runs on
 * every resume. Results return through onGetHeartSuccess and onGetMessageListSuccess. A tapped row
 * has its badge flag set on the adapter and is then redrawn alone.
 */
package com.valtetor.dm78.ui.mine.message.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.model.Heart
import com.valtetor.dm78.model.MessageModel
import com.valtetor.dm78.ui.base.fragment.BaseFragment
import com.valtetor.dm78.ui.mine.message.contract.MessageListener
import com.valtetor.dm78.ui.mine.message.presenter.MessagePresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.MessageIndexAdapter
import com.valtetor.dm78.ui.mine.message.view.activity.MessageCommentAtActivity
import com.valtetor.dm78.ui.mine.message.view.activity.MessageFriendActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

class MessageIndexFragment : BaseFragment(), MessageListener, RefreshEventListener {

    var adapter: MessageIndexAdapter? = null
        private set
    private var presenter: MessagePresenter? = null
    private val gson = Gson()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recyclerview, null)
    }

    override fun onGetHeartSuccess(heart: Heart?) {
        // The heart is saved before its result code is checked, so a failed or null heart is
        // stored too; Gson writes null as the text "null".
        DmSpUtils.sp().putString(Constants.HEART, gson.toJson(heart))
        if(heart != null && heart.rs == ResultCode.SUCCESS){
            // Only a successful heart reaches the adapter; the stored copy is kept regardless.
            adapter?.updateHeart(heart)
        }
    }

    override fun onGetMessageListSuccess(model: MessageModel?) {
        TLog.e(className, "onGetMessageUserListSuccess : " + model)
        // Ends the pull-to-refresh state for every result; a non-success result only adds a toast
        // of the head's error text.
        view!!.findViewById<EasyRefreshLayout>(R.id.easylayout).allComplete()
        if(model != null){
            if(model.rs == ResultCode.SUCCESS){
                model.body
            }else{
                val head = model.head
                ToastUtil.showShortToast(head.errInfo)
            }
        }
    }

    override fun initData() {
        // Color 0 is fully transparent in ARGB, so whatever lies behind the list shows through.
        view!!.findViewById<PullableRecyclerView>(R.id.rl_index).setBackgroundColor(0)
        view!!.findViewById<EasyRefreshLayout>(R.id.easylayout).setRefreshEventListener(this)
        adapter = MessageIndexAdapter()
        view!!.findViewById<PullableRecyclerView>(R.id.rl_index).layoutManager = LinearLayoutManager(hostContext)
        view!!.findViewById<PullableRecyclerView>(R.id.rl_index).adapter = adapter
        // The adapter is filled from its own items list, not from a server response.
        adapter?.setNewData(adapter?.items)
        view!!.findViewById<PullableRecyclerView>(R.id.rl_index).addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Row positions are fixed: 0 and 1 both open MessageCommentAtActivity with the AT
                // or POST relation, and 2 opens MessageFriendActivity with "friend". Any other
                // position only gets the redraw below.
                when(position){
                    0->{
                        startRelationActivity(MessageCommentAtActivity::class.java,
                                arrayOf(Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE),
                                arrayOf(ResultCode.AT, "提到我的"))
                        this@MessageIndexFragment.adapter?.setAtBadge(true)
                    }
                    1->{
                        startRelationActivity(MessageCommentAtActivity::class.java,
                                arrayOf(Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE),
                                arrayOf(ResultCode.POST, "评论"))
                        this@MessageIndexFragment.adapter?.setCommentBadge(true)
                    }
                    2->{
                        startRelationActivity(MessageFriendActivity::class.java,
                                arrayOf(Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE),
                                arrayOf("friend","好友"))
                        this@MessageIndexFragment.adapter?.setFriendBadge(true)
                    }
                }

                // Redraws just the tapped row so the badge flag set above takes effect on screen.
                this@MessageIndexFragment.adapter?.notifyItemChanged(position)
            }
        })

        // The presenter is created only after the list, adapter and listeners exist, so its
        // callbacks find them ready.
        presenter = MessagePresenter(this@MessageIndexFragment)
        presenter?.loadData()
    }

    /**
     * Keys and values are paired by index, so values needs at least as many entries as keys; any
     * extra values are ignored.
     */
    private fun startRelationActivity(claz: Class<*>, keys: Array<String>, values: Array<String>) {
        val intent = Intent(hostContext, claz)
        for (i in keys.indices) {
            intent.putExtra(keys[i], values[i])
        }
        startActivity(intent)
    }

    override fun onRefreshing() {
        presenter?.loadData()
    }

    /**
     * Load-more from the refresh layout is ignored; only a refresh reloads.
     */
    override fun onLoadMore() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the return from an activity opened above. Before
        // initData creates the presenter, the ?. call does nothing.
        presenter?.refreshData()
    }
}
