/*
 * Profile page that sets its title, reads the target uid from the intent and puts a FragmentFind
 * into the fr_content container. The uid is -1 when the extra is missing, and stays at its default
 * of 0 when there is no intent. getUID exposes it to code holding this activity.
 */
package com.valtetor.dm78.reuse;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.tab.FragmentFind;

public class UserInfoActivity extends TitleShareActivity {


    @BindView(R.id.fr_content)
    FrameLayout frContent;
    private int uid;

    @Override
    public View onCreateRootView(Bundle savedInstanceState) {
        return LayoutInflater.from(this).inflate(R.layout.activity_fragment, null);
    }

    @Override
    public void initView() {
        tvTilte.setText("个人主页");
        Intent intent = getIntent();
        if(intent != null){
            uid = intent.getIntExtra(Constants.UID,-1);
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        FragmentFind mFragmentFind = new FragmentFind();
        ft.replace(R.id.fr_content, mFragmentFind).commit();
    }

    public int getUID() {
        return uid;
    }


    @Override
    public void operation() {

    }
}
