/*
 * Shows a paged list of friend-related messages for the relation key passed in the launching
 * Intent, using a pull-to-refresh view and a presenter that fetches each page. initView wires the
 * adapter and the listeners, then asks for page 1. Refresh resets page to 1 and load-more
 * increments it, and the presenter answers through onNotifyMessageListSuccess or onNetFailed. The
 * page field is shared state: a failed load-more steps it back so the next pull asks for the same
 * page again. A WebFinish event on the RxBus reloads the current page, and that subscription is
 * released in onDestroy.
 */
package com.valtetor.dm78.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.blankj.utilcode.utils.ToastUtils;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnChildItemClicklistener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.message.mvp.IMessageFriend;
import com.valtetor.dm78.message.mvp.MessageFriendPresenter;
import com.valtetor.dm78.model.MessageFriendData;
import com.valtetor.dm78.model.MessageFriendModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.rxbus.RxBus;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.system.rxevent.WebFinish;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.RefreshUtils;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MessageFriendActivity extends NormalFindTitleActivity implements
        XRefreshView.XRefreshViewListener, IMessageFriend, BaseRvAdapter.IHolderStatus, OnChildItemClicklistener {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    public MessageFriendPresenter messageFriendPresenter;
    protected ReminderDialog reminderDialog;
    /**
     * Page number sent with every list request. It starts at 1, goes back to 1 on refresh, rises
     * by one on load-more, and drops by one when a load-more fails.
     */
    public int page = 1;
    public String messageFriendTitle;
    private Subscription subscribe;
    /**
     * Relation key read from the Intent extra and passed unchanged with every request; it stays
     * null when there is no Intent.
     */
    public String messageFriend;
    public MessageFriendAdapter messageFriendAdapter;

    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_user_relation, null);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // With no Intent both strings stay null and the title text is left untouched.
        if (intent != null) {
            messageFriend = intent.getStringExtra(Constants.MESSAGE_RELATION);
            messageFriendTitle = intent.getStringExtra(Constants.MESSAGE_RELATION_TITLE);
            tvRelationTitle.setText(messageFriendTitle);
        }
        messageFriendPresenter = new MessageFriendPresenter(this);
        messageFriendAdapter = new MessageFriendAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(messageFriendAdapter);
        messageFriendAdapter.setDatas(null);
        xRefreshView.setPullLoadEnable(true);//启用上拉加载功能
        xRefreshView.setAutoLoadMore(false);//关闭自动加载
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(this);
        reminderDialog = new ReminderDialog(this);
        messageFriendAdapter.setHolderStausListenter(this);
        messageFriendAdapter.setOnItemChildClicklistener(this);
        // The first request always uses page 1; its result arrives in onNotifyMessageListSuccess.
        messageFriendPresenter.notifyMessageList(messageFriend, page);
        // Subscribes only after the presenter exists, because the event callback calls it.
        getWebFinish();
    }

    @Override
    public void onRefresh() {
        page = 1;
        messageFriendPresenter.notifyMessageList(messageFriend, page);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        page++;
        messageFriendPresenter.notifyMessageList(messageFriend, page);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onNotifyMessageListSuccess(MessageFriendModel messageFriendModel) {
        reminderDialog.dismiss();
        // Captured before stopRefresh and stopLoadMore are called, so the append-or-replace choice
        // below reflects the state when the response arrived.
        boolean loadingMore = xRefreshView.mPullLoading;
        if (xRefreshView.mPullRefreshing) {
            xRefreshView.stopRefresh();
        }
        if (xRefreshView.mPullLoading) {
            xRefreshView.stopLoadMore();
        }
        // A null model only stops the indicators and leaves the list as it was.
        if (messageFriendModel != null) {
            if (messageFriendModel.getRs() == HTTPStatus.RS_SUCCESS) {
                // A load-more page is appended to the rows already shown; other responses replace them.
                if (loadingMore) {
                    messageFriendAdapter.addMoreDatas(messageFriendModel.getBody().getData());
                } else {
                    messageFriendAdapter.setDatas(messageFriendModel.getBody().getData());
                }
            } else {
                // Any rs other than success shows the head's error text and closes the screen.
                MessageFriendModel.HeadEntity head = messageFriendModel.getHead();
                ToastUtils.showShortToast(head.getErrInfo());
                finish();
            }
        }
    }

    @Override
    public void onNetStart() {
        reminderDialog.show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        reminderDialog.dismiss();
        TLog.e(TAG, "onNetFailed : " + resultResponse.toString());
        // A failed load-more undoes the increment from onLoadMore. For example, page 2 becomes 3
        // on the pull and returns to 2 on failure, so the next pull asks for 3 again.
        if (xRefreshView.mPullLoading) {
            page--;
        }
        RefreshUtils.notifyRefreshStatus(xRefreshView);
    }

    @Override
    public void holderInitSuccessed(BaseRvAdapter adapter) {
        // Registers only the apply button's id with the adapter for child clicks; onItemChildClick
        // handles that id.
        int[] ids = new int[]{R.id.tv_apply};
        messageFriendAdapter.setViewCilckById(ids);
    }

    @Override
    public void onItemChildClick(View v, int position) {
        List<MessageFriendData> datas = messageFriendAdapter.getDatas();
        // The position indexes the adapter's current data list, so it must match the list the row
        // was bound from.
        MessageFriendData messageFriendData = datas.get(position);
        int authorId = messageFriendData.getAuthorId();
        switch (v.getId()) {
            case R.id.tv_apply:
                // Builds the admin-view URL for this row's author with the action "add" and opens
                // it through DIntent.web.
                String adminView = HTTPCenter.getWrapper().getAdminView(authorId, "add");
                DIntent.web(this, adminView);
                break;
        }
    }

    public void getWebFinish() {
        // Requests the page number currently held in page. No pull is active, so the success
        // handler replaces the shown rows with that single page.
        subscribe = RxBus.getInstance().getEvent(WebFinish.class).subscribe(new Action1<WebFinish>() {
            @Override
            public void call(WebFinish webFinish) {
                if (messageFriendPresenter != null) {
                    messageFriendPresenter.notifyMessageList(messageFriend, page);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from reaching this activity's presenter after it is
        // destroyed.
        if (!subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}
