/*
 * Shows a user's profile fields as a read-only list built from a UserData JSON string passed in
 * the intent, with every refresh and load-more feature disabled. When the profile's user id equals
 * the logged-in uid from HTTPCenter, the share icon is made visible and opens a menu whose single
 * entry loads the profile-editing web page. For any other user the icon is not touched here.
 */
package com.valtetor.dm78.reuse;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andview.refreshview.XRefreshView;
import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.find.NormalFindTitleActivity;
import com.valtetor.dm78.model.UserData;
import com.valtetor.dm78.reuse.mvp.UserDataAdapter;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.widgets.MaterialDialogUtils;

/**
 * ***************************************
 * 个人资料
 * **************************************
 */

public class UserDataActivity extends NormalFindTitleActivity {


    @BindView(R.id.recycler)
    RecyclerView recycler;
    protected UserDataAdapter userDataAdapter;
    @BindView(R.id.xrefreshview)
    XRefreshView xRefreshView;
    protected Gson gson = new Gson();
    /**
     * True when the shown profile belongs to someone other than the logged-in user; it stays false
     * if no UserData was passed.
     */
    private boolean isOther;
    private int userId;


    @Override
    public View createView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.activity_user_relation, null);
    }



    @Override
    public void initView() {
        Intent intent = getIntent();
        // The extra stored under Constants.UID holds the serialized UserData JSON, not a number. A
        // missing extra gives null, fromJson then returns null, and the list stays empty.
        String userJson = intent.getStringExtra(Constants.UID);
        UserData userData = gson.fromJson(userJson, UserData.class);
        tvRelationTitle.setText("个人资料");
        userDataAdapter = new UserDataAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(this));
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(false);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setPullRefreshEnable(false);
        recycler.setAdapter(userDataAdapter);
        if(userData != null){
            userDataAdapter.setDatas(userData.getUserDataEntities());
            userId = userData.getUserId();
            TLog.d(TAG,"userId : "+userId);
            TLog.d(TAG,"HTTPCenter.getWrapper().getUid() : "+HTTPCenter.getWrapper().getUid());
            // Example: a profile with userId 12 opened while the uid is 12 gives isOther false and
            // shows the edit menu; a uid of 7 gives true and skips it.
            isOther = userId != HTTPCenter.getWrapper().getUid();
            if(!isOther){
                ivShare.setVisibility(View.VISIBLE);
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MaterialDialogUtils.get().showBasicList(UserDataActivity.this, null, new String[]{"编辑资料"
                        }, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                DIntent.web(UserDataActivity.this, HTTPCenter.getWrapper().userInfoAdminView());
                            }
                        }).show();
                    }
                });
            }
        }
    }



}
