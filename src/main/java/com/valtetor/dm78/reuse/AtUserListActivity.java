/*
 * Lets the user pick one user from a list and hands that choice back to the screen that opened
 * this one. initView creates the presenter, which starts the fetch and later reports through
 * onGetAtUserListSucccess or onNetFailed. Pull-to-refresh repeats the same request through
 * onRefresh. Tapping a row packs the name and uid into a FriendData as JSON, sets it as the
 * activity result and closes.
 */
package com.valtetor.dm78.reuse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.AtUserListAdapter;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.model.AtUserEntity;
import com.valtetor.dm78.model.AtUserModel;
import com.valtetor.dm78.model.FriendData;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.reuse.mvp.AtUserListPresenter;
import com.valtetor.dm78.reuse.mvp.IAtUser;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.utils.RefreshUtils;

import java.util.List;

/**
 * Acts as the presenter's view through IAtUser, as the refresh view's listener and as the
 * adapter's item click listener.
 */
public class AtUserListActivity extends NormalFindTitleActivity implements
        IAtUser,
        XRefreshView.XRefreshViewListener,
        OnItemClickListener {

    protected AtUserListAdapter atUserListAdapter;
    protected AtUserListPresenter atUserListPresenter;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * One Gson instance, reused for each click.
     */
    private Gson gson = new Gson();


    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_user_relation, null);
    }

    @Override
    public void initView() {

        // The presenter receives this activity as its view, so results come back to the callback
        // methods below.
        atUserListPresenter = new AtUserListPresenter(this);
        atUserListPresenter.atUserList();

        // The title is fixed in code rather than read from resources.
        tvRelationTitle.setText("提及好友");
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(1000);
        // Routes pull gestures to onRefresh and the other callbacks in this class.
        xRefreshView.setXRefreshViewListener(this);

        atUserListAdapter = new AtUserListAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(atUserListAdapter);
        atUserListAdapter.setOnItemClickListener(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        // Resets the refresh view on failure as well as on success, and leaves the current list as
        // it is.
        RefreshUtils.notifyRefreshStatus(xRefreshView);
    }

    @Override
    public void onGetAtUserListSucccess(AtUserModel atUserModel) {

        RefreshUtils.notifyRefreshStatus(xRefreshView);
        TLog.d(TAG, "AtUserModel : " + atUserModel);
        // The adapter's rows are replaced only when the response is non-null and its rs equals
        // HTTPStatus.RS_SUCCESS; any other result keeps the rows already shown.
        if (atUserModel != null && atUserModel.getRs() == HTTPStatus.RS_SUCCESS) {

            atUserListAdapter.setDatas(atUserModel.getList());
        }
    }

    @Override
    public void onRefresh() {
        atUserListPresenter.atUserList();
    }

    @Override
    public void onLoadMore(boolean isSilence) {

    }

    @Override
    public void onRelease(float direction) {

    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {

    }

    @Override
    public void onRvItemClick(View itemView, int position, BaseRvAdapter mAdapter) {

        // Nothing happens when the adapter holds no list.
        List<AtUserEntity> datas = atUserListAdapter.getDatas();
        if (datas != null) {

            // The position comes from the same adapter whose list is read here, so it indexes the
            // row that was tapped.
            AtUserEntity atUserEntity = datas.get(position);
            FriendData friendData = new FriendData();
            friendData.setUsername(atUserEntity.getName());
            friendData.setUid(atUserEntity.getUid());
            // The caller receives the friend as a JSON string under Constants.FRIEND_JSON, not as
            // a parcelled object.
            String friendJson = gson.toJson(friendData);
            Intent intent = new Intent();
            intent.putExtra(Constants.FRIEND_JSON, friendJson);
            // The result must be set before finish() so the launching screen receives it with code
            // HTTPStatus.USER_RELATION.
            setResult(HTTPStatus.USER_RELATION, intent);
            finish();
        }
    }
}
