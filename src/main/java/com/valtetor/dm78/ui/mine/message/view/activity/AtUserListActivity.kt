/*
 * Lets the user pick one friend to mention and returns that choice to the calling screen.
 * initContent builds AtUserPresenter and immediately asks it for friends, and the presenter
 * answers through showUsers, which fills AtUserAdapter or shows the empty text. Pull-to-refresh
 * repeats the same request and load-more does nothing, so the whole list comes from a single call.
 * A tap packs the row's name and uid into a FriendData, sends it back as JSON with result code
 * AT_USER_RESULT and closes the screen.
 */
package com.valtetor.dm78.ui.mine.message.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.model.AtUserModel
import com.valtetor.dm78.model.FriendData
import com.valtetor.dm78.ui.base.BaseTitleBarActivity
import com.valtetor.dm78.ui.mine.message.contract.AtUserView
import com.valtetor.dm78.ui.mine.message.presenter.AtUserPresenter
import com.valtetor.dm78.ui.mine.message.view.adapter.AtUserAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.activity_user_relation.*

class AtUserListActivity : BaseTitleBarActivity(), AtUserView, RefreshEventListener {

    private var presenter: AtUserPresenter? = null
    private var adapter: AtUserAdapter? = null
    private val gson = Gson()

    override fun initContent() {
        presenter = AtUserPresenter(this)
        presenter?.getFriend()
        getTitleView()?.text = "提及好友"
        adapter = AtUserAdapter()
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // The activity itself receives the layout's refresh and load-more events.
        easylayout.setRefreshEventListener(this)

        recycler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Qualified with the activity name because the listener's own adapter parameter
                // shadows the field.
                val data = this@AtUserListActivity.adapter?.data
                if(data != null) {
                    val item = data.get(position)
                    val friendData = FriendData()
                    friendData.username = item.name
                    friendData.uid = item.uid

                    // Return the selected user to the caller as JSON
                    val friendJson = gson.toJson(friendData)
                    val intent = Intent()
                    intent.putExtra(Constants.FRIEND_JSON, friendJson)
                    // The caller gets ResultCode.AT_USER_RESULT rather than a standard result code
                    // and reads the JSON under Constants.FRIEND_JSON.
                    setResult(ResultCode.AT_USER_RESULT, intent)
                    AppActivityManager.getAppManager().finishActivity(this@AtUserListActivity)
                }

            }
        })
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.activity_user_relation, null)
    }

    override fun showUsers(model: AtUserModel?) {
        TLog.d(tag, "AtUserModel : ${model!!}")
        // Called before the rs check so the refresh state ends even when the request failed; a
        // failed rs leaves the current rows and empty text as they were.
        easylayout.allComplete()
        if(model.rs == ResultCode.SUCCESS) {
            val list = model.list
            // An empty or missing list shows the empty text and clears any earlier rows from the
            // adapter.
            if(list != null && list.size != 0) {
                adapter?.setNewData(list)
                tv_empty.visibility = View.GONE
            } else {
                adapter?.setNewData(null)
                tv_empty.visibility = View.VISIBLE
            }

        }
    }

    // Left empty because the friend list is not paged.
    override fun onLoadMore() {

    }

    override fun onRefreshing() {
        presenter?.getFriend()
    }
}
