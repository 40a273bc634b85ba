/*
 * Base for MVP view fragments that inflate the layout named by getLayoutId as their content view
 * and run setup in a fixed order. initData first calls the subclass initData2 and then the
 * onVisible hook, so an override of onVisible sees data that is already set up.
 */
package com.valtetor.dm78.base.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtetor.dm78.ui.base.BaseLoadingActivity;
import com.valtetor.dm78.base.view.MvpView;

public abstract class BaseFragment extends BaseContentFragment implements MvpView {

    protected Activity activity;

    // 初始化整个 Fragment 的数据.
    protected abstract void initData2();
    // 当前 Fragment 的布局资源 id
    public abstract int getLayoutId();

    /**
     * 仅当宿主为 BaseLoadingActivity 时保存其引用
     */
    @Override
    public void onAttach(Activity activity) {
        // For any other host the field stays null, so code reading it must allow for null.
        if (activity instanceof BaseLoadingActivity) {
            this.activity = activity;
        }
        super.onAttach(activity);
    }

    /**
     * 继 onCreateView(android.view.LayoutInflater, android.view.ViewGroup,
     * android.os.Bundle)} 方法之后.
     *
     * @param view 当前Fragment所绑定的视图
     * @param savedInstanceState 从上一次的状态中恢复数据
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 先初始化数据，再回调 onVisible()
     */
    @Override
    public void initData() {
        initData2();
        onVisible();
    }

    public void onVisible() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned unattached and the container adds it
        // later.
        return inflater.inflate(getLayoutId(), container, false);
    }
}
