/*
 * Shows the user's blacklist in a pull-to-refresh list and lets them unblock or re-block users
 * through confirmation dialogs. init sets up the back button and title, creates the presenter and
 * requests the list, then sets up the refresh layout and adapter, and finally subscribes to
 * AuthorEvent on the app event bus. The presenter answers through the BlackUserView callbacks:
 * showBlackUsers replaces the rows, onUnblackSuccess reloads the whole list, and updateBlackState
 * marks one row as blocked again. Each AuthorEvent calls refreshPage, and onDestroy drops that
 * subscription.
 */
package com.valtetor.dm78.ui.mine.blackuser

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.AuthorEvent
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.widgets.EasyRefreshLayout
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.SkinRevertImageView
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogButtonCLickListener
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogFragment

import com.valtetor.dm78.rxbus.RxBus as AppEventBus
import com.valtetor.dm78.contract.BlackUserPresenter
import com.valtetor.dm78.contract.BlackUserView
import com.valtetor.dm78.presenter.BlackUserPresenterImpl
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.adapter.BlackUserAdapter

import kotlinx.android.synthetic.main.activity_black_user_list.*
import rx.Subscription

class BlackUserListActivity : BaseActivity(),BlackUserView{

    /**
     * Stays null until initRecyclerView runs, so every use goes through a safe call.
     */
    private var adapter: BlackUserAdapter?=null

    /**
     * Assigned in loadData; onRefreshing and the dialog callbacks use it, so loadData must run
     * before any of them can fire.
     */
    lateinit var mBlackUserPresenter: BlackUserPresenter

    private var authorEventSubscription: Subscription? = null

    override fun getToolbarColor(): Int? {
        return R.color.white_title
    }

    override fun isImmersive(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_black_user_list
    }

    override fun init() {
        iv_back?.setOnClickListener { AppActivityManager.getAppManager().finishActivity() }
        tv_title?.text= getString(R.string.black_user_list_message)
        // Creates the presenter before the refresh listener and item click handlers that call it
        // are registered.
        loadData()
        initRefreshLayout()
        initRecyclerView()
        // Stores the subscription so onDestroy can cancel it.
        subscribeAuthorEvent()
    }


    private fun loadData(){
        mBlackUserPresenter =BlackUserPresenterImpl(this)
        showLoading()
        mBlackUserPresenter.getBlackUserList()
    }


    private fun initRecyclerView(){
        adapter= BlackUserAdapter()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recy_data.layoutManager=layoutManager;
        adapter?.bindToRecyclerView(recy_data)
        adapter?.setEmptyView(R.layout.include_empty_view)
        adapter?.setOnItemChildClickListener { _, view, position ->
            onFollowStateClick(this,view,position)
        }
        adapter?.setOnItemLongClickListener { _, view, position ->
            onItemLongClick(this,view,position)
        }

    }


    private fun onFollowStateClick(activity: BlackUserListActivity, view:View, position:Int){
        // Clicks on any other child view of a row are ignored.
        if(view.id!=R.id.follow_state_view) return

        val author=adapter?.getItem(position)
        author?.let {
            // The row's isBlack flag picks the dialog: a blocked user is offered removal through
            // removeBlackUser, and an unblocked user is offered blocking through addBlackUser.
            if(author.isBlack){

                CommonDialogFragment()
                    .setMessage(activity.getString(R.string.black_out_user_tip))
                    .setCancelText(activity.getString(R.string.let_me_think))
                    .setCommitText(activity.getString(R.string.agree))
                    .setOnCommonDialogButtonCLickListener(object :CommonDialogButtonCLickListener{
                        override fun commitOnclick() {
                            mBlackUserPresenter.removeBlackUser(author.uid)
                        }

                        override fun cancelOnclick() {}

                    })
                    .showDialogFragment(activity)


            }else{//加入黑名单
                CommonDialogFragment()
                    .setMessage(activity.getString(R.string.black_user_tip))
                    .setDialogTitleText(activity.getString(R.string.black_user_tip_title))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setCommitText(activity.getString(R.string.agree))
                    .setOnCommonDialogButtonCLickListener(object :CommonDialogButtonCLickListener{
                        override fun commitOnclick() {
                            mBlackUserPresenter.addBlackUser(author.uid)
                        }

                        override fun cancelOnclick() {}

                    })
                    .showDialogFragment(activity)
            }

        }

    }

    private fun onItemLongClick(activity: BlackUserListActivity, view:View, position:Int):Boolean{
        // A long press always offers removal, whatever the row's isBlack flag is.
        val author=adapter?.getItem(position)
        author?.let {

            CommonDialogFragment()
                .setMessage(activity.getString(R.string.black_user_has_been_add_black_list_message))
                .setCancelText(activity.getString(R.string.no))
                .setCommitText(activity.getString(R.string.yes))
                .setOnCommonDialogButtonCLickListener(object :CommonDialogButtonCLickListener{
                    override fun commitOnclick() {
                        mBlackUserPresenter.removeBlackUser(author.uid)
                    }

                    override fun cancelOnclick() {}

                })
                .showDialogFragment(activity)

        }
        // Returns true even when no item exists at the position, so the long press is always
        // consumed.
        return true
    }

    private fun initRefreshLayout(){
        // The activity receives the refresh events itself, and a pull ends up in onRefreshing.
        easylayout.setRefreshEventListener(this)
        easylayout.setEnableLoadMore(true)

    }

    override fun showBlackUsers(dataList: MutableList<Author>) {
        dismissLoading()
        // setNewData replaces all rows. apply changes the Author objects themselves, marking every
        // returned user as blocked, which makes the follow button offer removal.
        adapter?.setNewData(dataList.map { it.apply {
            isBlack=true
        } })
        // Ends the refresh or loading state with a success result.
        easylayout.allComplete(true)
    }

    override fun onNetError(msg: String?) {
        super.onNetError(msg)
        // Stops the spinner with a failure result after the base class has handled the error.
        easylayout.allComplete(false)
    }


    override fun onRefreshing() {
        // Resets the paging before the request, so a reload always starts from the first page.
        easylayout.resetPage()
        mBlackUserPresenter.getBlackUserList()
    }

    /**
     * 订阅AuthorEvent事件
     */
    private fun subscribeAuthorEvent(){
        authorEventSubscription = AppEventBus.getInstance().getEvent(AuthorEvent::class.java)
            .subscribe { event ->
                refreshPage()
            }
    }

    override fun onDestroy() {
        // Cancelling here stops bus events from reaching this destroyed activity. Setting the
        // field to null makes a second call do nothing.
        authorEventSubscription?.unsubscribe()
        authorEventSubscription = null
        super.onDestroy()
    }


    override fun onUnblackSuccess(uid:Int) {
        // Reloads the whole list instead of removing a single row.
        onRefreshing()
    }

    override fun updateBlackState(uid: Int) {
        // indexOfFirst gives -1 when no row has this uid, for example uid 7 when no row matches.
        // Then get(-1) throws inside runCatching, the exception is swallowed, and the list stays
        // unchanged.
        val position=adapter?.data?.indexOfFirst { it.uid==uid }

        runCatching {
            position?.let {
                adapter?.data?.get(it)?.isBlack=true
                // Redraws only the affected row, not the whole list.
                adapter?.notifyItemChanged(it)
            }
        }

    }

}
