/*
 * Hosts UserRelationFragment under a title bar and holds the list settings that fragment needs.
 * initView copies the launch extras into fields and sets the title before placing the fragment in
 * fr_content; the fragment then reads the values back through the getters. When the list was
 * opened to pick a friend, putFriendData returns the choice as the activity result and closes the
 * screen.
 */
package com.valtetor.dm78.find;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.google.gson.Gson;
import com.valtetor.dm78.R;
import com.valtetor.dm78.model.FriendData;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.http.HTTPStatus;

/**
 * @类说明 用户关系
 */
public class UserRelationActivity extends NormalFindTitleActivity {
    /**
     * Relation value the fragment passes to the presenter's user-list request.
     */
    private String userRelation;
    private String userRelationTitle;
    private int uid;
    private String userType;
    private String itemType;
    private boolean isExit;

    @Override
    public View createView(Bundle arguments) {
        return getLayoutInflater().inflate(R.layout.activity_fragment, null);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Without an intent every field keeps its default: null strings, uid 0 and isExit false.
        if (intent != null) {
            userRelation = intent.getStringExtra(Constants.USER_RELATION);
            userRelationTitle = intent.getStringExtra(Constants.USER_RELATION_TITLE);
            tvRelationTitle.setText(userRelationTitle);
            // uid falls back to 0 when the extra is absent.
            uid = intent.getIntExtra(Constants.UID, 0);
            userType = intent.getStringExtra("user_item_type");
            itemType = intent.getStringExtra("item_type");
            isExit = intent.getBooleanExtra(Constants.IS_EXIT, false);
        }

        // The fields are filled before the fragment is created, so the fragment's init can read
        // them through the getters.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fr_content, new UserRelationFragment()).commit();
    }

    public int getUid() {
        return uid;
    }

    public String getUserType() {
        return userType;
    }

    public String getItemType() {
        return itemType;
    }

    public String getUserRelation() {
        return userRelation;
    }

    public boolean isExit() {
        return isExit;
    }

    /**
     * The friend is serialized to JSON under FRIEND_JSON with result code
     * HTTPStatus.USER_RELATION, then finish closes the screen so the caller receives the result.
     */
    public void putFriendData(FriendData friendData) {
        Gson gson = new Gson();
        String friendJson = gson.toJson(friendData);
        Intent intent = new Intent();
        intent.putExtra(Constants.FRIEND_JSON, friendJson);
        setResult(HTTPStatus.USER_RELATION, intent);
        finish();
    }
}
