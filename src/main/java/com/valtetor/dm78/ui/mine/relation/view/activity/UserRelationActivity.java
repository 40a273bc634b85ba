/*
 * Relation list screen driven by one JSON extra. initData decodes "USER_JUMP_KEY" with Gson into a
 * UserLocalBean, copies its values into fields, sets the title and adds one list fragment chosen
 * by userItemType. Other code that holds the activity reads those values through the public
 * getters. finishWithFriend serializes the picked friend as the activity result and closes the
 * screen.
 */
package com.valtetor.dm78.ui.mine.relation.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.app.constants.ResultCode;
import com.valtetor.dm78.model.FriendData;
import com.valtetor.dm78.bean.UserLocalBean;
import com.valtetor.dm78.ui.base.activity.BaseActivity5;
import com.valtetor.dm78.ui.mine.relation.view.fragment.FriendListFragment;
import com.valtetor.dm78.ui.mine.reply.view.fragment.ReplyListFragment;
import com.valtetor.dm78.ui.mine.topic.view.fragment.TopicListFragment;
import com.valtetor.dm78.utils.AppActivityManager;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.ToastUtil;

/**
 * <p>
 * 用户关系列表
 */
public class UserRelationActivity extends BaseActivity5 {
    private String title;
    private int uid;
    private String userItemType;
    private boolean exit;
    private String itemType;
    private String userRelation;


    @Override
    public void initData() {
        Intent intent = getIntent();
        Gson gson = new Gson();
        String jumpContent = intent.getStringExtra("USER_JUMP_KEY");

        // Gson returns null for a missing (null) or empty extra, which the check below catches.
        UserLocalBean userLocalBean = gson.fromJson(jumpContent, UserLocalBean.class);
        // On a missing bean the fields stay at their defaults (uid 0, null strings, exit false),
        // no title is set and no fragment is added.
        if (userLocalBean == null) {
            ToastUtil.showShortToast(getResources().getString(R.string.get_data_error));
            return;
        }

        userRelation = userLocalBean.getUserRelation();
        title = userLocalBean.getTitle();
        uid = userLocalBean.getUid();
        userItemType = userLocalBean.getUserItemType();
        itemType = userLocalBean.getItemType();
        exit = userLocalBean.isExit();
        getTitleTextView().setText(title);
        // Runs only after every field is filled, so the added fragment sees the copied values
        // through the getters.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_content, getFragment()).commit();

    }

    public int getUid() {
        return uid;
    }

    private Fragment getFragment() {
        // The literal-first equals also handles a null userItemType, which falls through to the
        // friend list like any other unknown value.
        if ("topic".equals(userItemType)) {
            return new TopicListFragment();
        } else if ("reply".equals(userItemType)) {
            return new ReplyListFragment();
        } else {
            return new FriendListFragment();
        }
    }

    @Override
    public View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_user_relation_normal, null);
    }

    /**
     * 结束当前页面，将数据传到上个界面
     */
    public void finishWithFriend(FriendData data) {
        // The friend is passed back as a JSON string under Constants.FRIEND_JSON, so the receiving
        // screen must decode it with the same data class.
        String json = new Gson().toJson(data);
        Intent intent = new Intent();
        intent.putExtra(Constants.FRIEND_JSON, json);
        // setResult must come before finishing, or the caller gets no result.
        setResult(ResultCode.RESULT_SELECT_FRIEND, intent);
        AppActivityManager.getAppManager().finishActivity(this);
    }

    @Override
    public Integer getTitleBarColor() {
        return R.color.dm_color_yellow;
    }

    @Override
    protected String getPageName() {
        return getResources().getString(R.string.user_rel_page_name);
    }

    public String getUserItemType() {
        return userItemType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public boolean isExit() {
        return exit;
    }
}
