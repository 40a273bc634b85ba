/*
 * Shows either a user list or a topic list for one user, chosen by the item type the host
 * UserRelationActivity supplies. init copies the host's values, builds the matching adapter, sends
 * the first request through UserRelationPresenter and shows a waiting dialog. The presenter
 * answers through the IUserRelation callbacks. Pull-down resets page to 1, pull-up raises it, and
 * requestData routes both to the same presenter call as the first load.
 */
package com.valtetor.dm78.find;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.valtetor.dm78.R;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.find.mvp.IUserRelation;
import com.valtetor.dm78.find.mvp.UserRelationPresenter;
import com.valtetor.dm78.model.FriendData;
import com.valtetor.dm78.model.RelationEntity;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;
import com.valtetor.dm78.model.cache.UserTopicListEntity;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.tab.FragmentIndex2;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.RefreshUtils;
import com.valtetor.dm78.widgets.ReminderDialog;

import java.util.List;

/**
 * 用户话题 & 用户关系 fragment
 * 状态码：-39321 首次加载，-39320 刷新，-39319 加载更多
 */

public class UserRelationFragment extends BaseFragment implements IUserRelation, XRefreshView.XRefreshViewListener, OnItemClickListener {
    @BindView(R.id.rl_index)
    RecyclerView recycler;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    /**
     * Shown at the end of init and dismissed in each of the three presenter callbacks.
     */
    public ReminderDialog mReminderDialog;

    /**
     * At most one of the two adapters is created, depending on itemType.
     */
    public UserRelationAdapter userRelationAdapter;
    public UserTopicAdapter userTopicAdapter;
    protected FragmentIndex2 fragmentIndex;
    /**
     * Set only when the host is a UserRelationActivity; used to hand a picked friend back.
     */
    protected UserRelationActivity userRelationActivity;
    UserRelationPresenter userRelationPresenter;

    private String userRelation;
    private String userRelationTitle;
    /**
     * Empty defaults give the comparisons in init a value when the host is not a
     * UserRelationActivity.
     */
    private String itemType = "";
    private String userType = "";
    protected int uid = 0;
    /**
     * True for the user list, false for the topic list; requestData uses it to choose the
     * presenter call.
     */
    protected boolean itemUser = false;
    /**
     * Page to request next: 1 on first load and refresh, raised by load-more, and lowered again on
     * failure.
     */
    protected int page = 1;
    /**
     * When true, tapping a user returns that user to the activity instead of opening their page.
     */
    private boolean exit;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void init() {
        mReminderDialog = new ReminderDialog(ctx);
        userRelationPresenter = new UserRelationPresenter(this);
        // With any other host the defaults stay (uid 0, empty types), so neither branch below
        // matches.
        if (getActivity() instanceof UserRelationActivity) {
            userRelationActivity = (UserRelationActivity) getActivity();

            uid = userRelationActivity.getUid();
            userType = userRelationActivity.getUserType();
            itemType = userRelationActivity.getItemType();
            userRelation = userRelationActivity.getUserRelation();

            exit = userRelationActivity.isExit();
        }

        recycler.setLayoutManager(new LinearLayoutManager(ctx));
        if (itemType.equalsIgnoreCase("item_user")) {
            itemUser = true;
            userRelationAdapter = new UserRelationAdapter();

            // The first request goes out with page 1 and the first-load code; its rows arrive
            // through onGetUserRelationSuccess.
            userRelationPresenter.getUserRelation(userRelation, page, HTTPStatus.DATELINE, uid, -39321);
            recycler.setAdapter(userRelationAdapter);
            userRelationAdapter.setDatas(null);
            userRelationAdapter.setOnItemClickListener(this);
            userRelationAdapter.setCustomLoadMoreView(new XRefreshViewFooter(ctx));
        } else if (itemType.equalsIgnoreCase("item_artcile")) {
            itemUser = false;
            userTopicAdapter = new UserTopicAdapter();
            userRelationPresenter.getUserTopic(uid, userType, page, -39321);
            recycler.setAdapter(userTopicAdapter);
            userTopicAdapter.setDatas(null);
            userTopicAdapter.setOnItemClickListener(this);
            userTopicAdapter.setCustomLoadMoreView(new XRefreshViewFooter(ctx));
        }

        // Turns on automatic pull-up loading with no release gesture, and registers this fragment
        // for onRefresh and onLoadMore.
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(this);

        mReminderDialog.show();
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // Only load-more requests ask for a page above 1; step back so the next pull asks again.
        if (page > 1) {
            page--;
        }
        // The dialog and refresh view are released on failure just as on success.
        mReminderDialog.dismiss();
        RefreshUtils.notifyRefreshStatus(xRefreshView);
    }

    @Override
    public void onGetUserRelationSuccess(UserRelationModel userRelationModel, int status) {
        mReminderDialog.dismiss();
        RefreshUtils.notifyRefreshStatus(xRefreshView);
        TLog.e(TAG, "UserRelationModel : " + userRelationModel);
        List<RelationEntity> list;
        list = userRelationModel.getList();

        // For load-more, the footer is stopped and a non-empty page is appended, while an empty
        // page leaves the rows unchanged. Any other status replaces all rows: for example,
        // refreshing after three pages leaves only page 1.
        if (status == -39319) {
            xRefreshView.stopLoadMore(true);
            if (list.size() > 0) {
                userRelationAdapter.addNewDatas(list);
            }
        } else {
            userRelationAdapter.setDatas(list);
        }
    }

    @Override
    public void onGetUserTopicSuccess(UserTopicListModel userTopicListModel, int status) {
        mReminderDialog.dismiss();
        RefreshUtils.notifyRefreshStatus(xRefreshView);
        TLog.e(TAG, "UserTopicListModel : " + userTopicListModel);
        List<UserTopicListEntity> list = userTopicListModel.getList();
        // Same append-or-replace rule as the user list.
        if (status == -39319) {
            xRefreshView.stopLoadMore(true);
            if (list.size() > 0) {
                userTopicAdapter.addNewDatas(list);
            }
        } else {
            userTopicAdapter.setDatas(list);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, so the replaced list begins at the top.
        page = 1;
        requestData(-39320);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The page is raised before the request is sent; if the request fails, onNetFailed takes
        // it back, for example from 2 to 1.
        page++;
        requestData(-39319);
    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {
        // The adapter that reports the tap decides which list the position belongs to; tapping a
        // topic opens its article by topic and board id.
        if (mAdapter.equals(userTopicAdapter)) {
            List<UserTopicListEntity> datas = userTopicAdapter.getDatas();
            UserTopicListEntity userTopicListEntity = datas.get(position);
            if (userTopicListEntity != null) {
                int topic_id = userTopicListEntity.getTopic_id();
                int board_id = userTopicListEntity.getBoard_id();
                DIntent.article(ctx, topic_id, board_id);
            }
        } else if (mAdapter.equals(userRelationAdapter)) {
            List<RelationEntity> datas = userRelationAdapter.getDatas();
            RelationEntity relationEntity = datas.get(position);
            if (relationEntity != null) {
                int uid = relationEntity.getUid();
                // With exit set, the user is wrapped in FriendData and handed to the activity,
                // which finishes with it as the result. Otherwise the user's index page opens.
                if (exit) {
                    FriendData friendData = new FriendData();
                    friendData.setUid(uid);
                    friendData.setUsername(relationEntity.getName());
                    userRelationActivity.putFriendData(friendData);
                } else {
                    DIntent.userIndex(ctx, uid);
                }
            }
        }
    }

    /**
     * Repeats the current list's request for the current page with the given status code.
     */
    private void requestData(int action) {
        if (itemUser) {
            userRelationPresenter.getUserRelation(userRelation, page, HTTPStatus.DATELINE, uid, action);
        } else {
            userRelationPresenter.getUserTopic(uid, userType, page, action);
        }
    }

    /**
     * Returns the base fragment's ctx rather than the framework's context.
     */
    @Override
    public Context getContext() {
        return ctx;
    }
}
