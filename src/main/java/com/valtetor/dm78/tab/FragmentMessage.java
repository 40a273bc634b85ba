package com.valtetor.dm78.tab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.valtetor.dm78.utils.SPUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.adapter.MessageAdapter;
import com.valtetor.dm78.base.BaseFragment;
import com.valtetor.dm78.base.BaseRvAdapter;
import com.valtetor.dm78.event.OnItemClickListener;
import com.valtetor.dm78.message.MessageCommentAtActivity;
import com.valtetor.dm78.message.MessageFriendActivity;
import com.valtetor.dm78.model.HeadEntity;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.MessageBodyEntity;
import com.valtetor.dm78.model.MessageModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPStatus;
import com.valtetor.dm78.tab.mvp.IMessage;
import com.valtetor.dm78.tab.mvp.MessagePresenter;
import com.valtetor.dm78.utils.DmSpUtils;

public class FragmentMessage extends BaseFragment implements IMessage, XRefreshView.XRefreshViewListener, OnItemClickListener {
    @BindView(R.id.rl_index)                RecyclerView                rlMessage;
    @BindView(R.id.xrefreshview)            XRefreshView xRefreshView;
    MessagePresenter messagePresenter;
    protected       MainActivity                      main;
    MessageAdapter mMessageAdapter;
    protected Gson gson=new Gson();

    private SPUtils mSp;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, null);
    }

    @Override
    public void init() {
        if (getActivity() instanceof MainActivity) {
            main = (MainActivity) getActivity();
        }
        messagePresenter = new MessagePresenter(this);
        ///////////////////////////////////////////////////////////////////////////
        // 配置recyclerView
        ///////////////////////////////////////////////////////////////////////////
        rlMessage.setBackgroundColor(Color.TRANSPARENT);
        mMessageAdapter = new MessageAdapter();
        rlMessage.setLayoutManager(new LinearLayoutManager(ctx));
        rlMessage.setAdapter(mMessageAdapter);
        mMessageAdapter.setDatas(null);
        ///////////////////////////////////////////////////////////////////////////
        // 配置 refreshView
        ///////////////////////////////////////////////////////////////////////////
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setXRefreshViewListener(this);


        messagePresenter.getMessageUserList();
        mMessageAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onGetMessageUserListSuccess(MessageModel messageModel) {
        TLog.e(TAG, "onGetMessageUserListSuccess : " + messageModel);
        if (xRefreshView.mPullRefreshing) {
            xRefreshView.stopRefresh();
        }
        if (messageModel != null) {
            if (messageModel.getRs() == HTTPStatus.RS_SUCCESS) {
                MessageBodyEntity body = messageModel.getBody();
                mMessageAdapter.setDatas(body.getList());
            } else {
                HeadEntity head = messageModel.getHead();
                ToastUtils.showShortToast(head.getErrInfo());
            }
        }

    }

    @Override
    public void onHeartSuccess(Heart heart) {
        mSp.putString(Constants.HEART,null);
        if(heart!=null&&heart.getRs()==HTTPStatus.RS_SUCCESS){
            if(mMessageAdapter!=null){
                mMessageAdapter.setHeart(heart);
            }
        }
    }

    @Override
    public void heart() {
        if(messagePresenter!=null){
            messagePresenter.heart();
        }
    }

    @Override
    public void onNetFailed(ResultResponse resultResponse) {
        if (xRefreshView.mPullRefreshing) {
            xRefreshView.stopRefresh();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 刷新列表
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onRefresh() {
        messagePresenter.getMessageUserList();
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
        switch (position) {
            case 0:
                jumpActivity(MessageCommentAtActivity.class,
                        new String[]{Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE},
                        new String[]{HTTPStatus.AT, "提到我的"});
                mMessageAdapter.setAtMe(true);
                break;
            case 1:
                jumpActivity(MessageCommentAtActivity.class,
                        new String[]{Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE},
                        new String[]{HTTPStatus.POST, "评论"});
                mMessageAdapter.setReply(true);
                break;
            case 2:
                jumpActivity(MessageFriendActivity.class,
                        new String[]{Constants.MESSAGE_RELATION, Constants.MESSAGE_RELATION_TITLE},
                        new String[]{HTTPStatus.FRIEND, "好友"});
                mMessageAdapter.setFriend(true);
                break;
        }
        mMessageAdapter.notifyItemChanged(position);
    }


    private void jumpActivity(Class clazz, String[] constantKey, String[] constantValue) {
        Intent intent = new Intent(ctx, clazz);
        for (int i = 0; i < constantKey.length; i++) {
            intent.putExtra(constantKey[i], constantValue[i]);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        heartInfo();
    }


    public void heartInfo(){
        TLog.d(TAG,"message onResume");
        mSp = DmSpUtils.getSp();
        String heartJson = mSp.getString(Constants.HEART);
        if(!TextUtils.isEmpty(heartJson)){
            Heart heart = gson.fromJson(heartJson, Heart.class);
            onHeartSuccess(heart);
        }
    }
}
