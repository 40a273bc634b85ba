/*
 * Delays loading until three flags agree: initialized (set by onVisible after initData),
 * viewCreated (set in onViewCreated) and visible (set by setUserVisibleHint). Each of those
 * callbacks calls tryLazyLoad, so loading fires on whichever of them arrives last. Separately,
 * onStop and onResume track trips to the background. On return the fragment either calls
 * onReturnToForeground or, after more than an hour away, restarts at the main activity.
 */
package com.valtetor.dm78.base.dialog;

import android.os.Bundle;
import android.view.View;

import com.valtetor.dm78.keyboard.LazyLoadDispatcher;
import com.valtetor.dm78.utils.AppActivityManager;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.JudgeUtils;
import com.valtetor.dm78.utils.TLog;

public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 初始化
     */
    private boolean initialized;
    /**
     * 判断是否创建视图
     * */
    private boolean viewCreated;
    /**
     * 是否可见
     * */
    protected boolean visible;

    /**
     * 是否在后台
     * */
    private boolean backgrounded;

    /**
     * Static, so one stop time is shared by all instances, and each onCreate resets it to 0.
     */
    private static long lastStopTime = 0l;
    private LazyLoadDispatcher lazyListener;

    @Override
    protected void initData2() {

    }

    @Override
    public void onVisible(){
        super.onVisible();
        initialized = true;
        tryLazyLoad();
    }

    protected void onReturnToForeground(){

    };

    protected void onInvisible(){
        TLog.e("TAG1"," BaseLazyFragment onInvisible"+getClass().getName());
    }

    protected void onLazyLoad(){
        TLog.e("TAG1"," BaseLazyFragment onPerVisibleLazyLoadData");
    }

    private void tryLazyLoad() {
        // Handles later visits: once the full load below has cleared viewCreated, each
        // setUserVisibleHint(true) lands here and calls onLazyLoad alone, without dispatch or
        // status bar setup.
        if (!viewCreated && visible && initialized) {
            onLazyLoad();
            TLog.e(getLogTag(),"!isViewCreated && isUIVisible && isInit  onPerVisibleLazyLoadData");
        }
        if (viewCreated && visible&&initialized)  {
            // Clearing viewCreated here, and visible at the end, makes this full branch run once
            // per created view, even if the hint turns true again.
            viewCreated = false;
            TLog.i("BaseLazyFragment","lazyload");
            dispatchLazyLoad();
            TLog.e(getLogTag(),"isViewCreated = false   isUIVisible && isInit  onPerVisibleLazyLoadData");
            if (isStatusBarEnabled()) {
                setupStatusBar();
            }
            onLazyLoad();
            visible = false;
        }
    }

    protected void dispatchLazyLoad() {
        if (lazyListener != null) {
            lazyListener.onLazyLoad(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lastStopTime = 0l;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (backgrounded){
            TLog.i(getLogTag(), "从后台切换到前台了,刷新可见界面的数据");
            if (getUserVisibleHint()){
                // 60*60*1000 is 3,600,000 ms. This check runs only while this fragment's
                // user-visible hint is true.
                if (System.currentTimeMillis()-lastStopTime<60*60*1000) {
                    onReturnToForeground();
                } else {
                    // 在后台超过一小时,关闭所有界面并重新显示主界面
                    AppActivityManager.getAppManager().finishAllActivity();
                    DIntent.showMainActivity(getActivity());
                }
            }
        }
        // Cleared whether or not anything ran, so a later resume that was not preceded by a
        // background stop does nothing.
        backgrounded = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (JudgeUtils.isApplicationBroughtToBackground(getContext())){
            TLog.i(getLogTag(), "后台了...");
            backgrounded=true;
            lastStopTime = System.currentTimeMillis();
        }else {
            TLog.i(getLogTag(), "木有后台");
            backgrounded=false;
        }
    }

    /**
     * 已经创建视图了
     * */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLog.i("BaseLazyFragment","onViewCreated");
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        TLog.i("BaseLazyFragment","setUserVisibleHint isVisibleToUser="+isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
            tryLazyLoad();
        } else {
            visible = false;
            onInvisible();
        }
    }

}
