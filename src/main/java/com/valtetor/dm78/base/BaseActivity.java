/*
 * Builds the base activity for all screens: it locks portrait, asks the subclass for its content
 * view through createView, binds ButterKnife, hides the action bar and then calls baseInit.
 * baseOperation runs on every window focus change. Baidu StatService gets page start/end and
 * resume/pause events. The shared BaseApplication.isFirst flag makes only the first activity
 * created in a process fire the settings request. A touch outside the focused EditText hides the
 * soft keyboard, and on MainActivity two back presses within 2 seconds stop polling and end the
 * process.
 */
package com.valtetor.dm78.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.utils.ToastUtils;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.settting.SettingModel;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.tab.MainActivity;
import com.valtetor.dm78.utils.polling.PollingService;
import com.valtetor.dm78.utils.polling.PollingUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public abstract class BaseActivity extends RxAppCompatActivity {
    public String TAG = this.getClass().getSimpleName();
    private long exitTime = 0;

    public abstract void baseInit();

    public abstract void baseOperation();

    public abstract View createView(Bundle savedInstanceState);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        StatService.start(this);
        StatService.onPageStart(this, getClass().getSimpleName());
        // createView runs after super.onCreate and before ButterKnife.bind, so the content set on
        // the next line exists when bindings look up their view ids.
        View view = this.createView(savedInstanceState);
        setContentView(view);
        ButterKnife.bind(this);
        getSupportActionBar().hide();

        // baseInit runs after binding and after the action bar is hidden, so subclasses can use
        // bound views here.
        baseInit();
        TLog.d(TAG, "isFirst : " + BaseApplication.getApp().isFirst);
        if (BaseApplication.getApp().isFirst) {
            // The flag is cleared before the request is sent, so activities created later in the
            // same process skip it even while the request is still pending.
            BaseApplication.getApp().isFirst = false;
            HTTPCenter.getWrapper().getSetting(new HTTPCallBackWrapper<SettingModel>(new HTTPCallBack<SettingModel>() {
                @Override
                public void onNetSuccessed(SettingModel model) {

                }

                @Override
                public void onNetFailed(ResultResponse response) {

                }
            }));
        }
    }

    /**
     * On API 21 and above this lets content draw under the status and navigation bars, keeps the
     * layout stable and makes the status bar transparent. setFitsSystemWindows(true) then pads the
     * decor view back out of the system bars.
     */
    private void translucentStatusFor5() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            decorView.setFitsSystemWindows(true);
            decorView.setClipToOutline(true);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This fires when focus is gained and when it is lost, so baseOperation can run many times
        // during one activity's life.
        baseOperation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatService.onPageEnd(this, getClass().getSimpleName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = true;
        // Only a back key-down on MainActivity is handled here. Every other key, and back on other
        // activities, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (BaseActivity.this instanceof MainActivity) {
                // Example: exitTime starts at 0, so a press at 10000 ms gives a gap above 2000,
                // shows the toast and stores 10000. A second press at 11500 gives 1500, which
                // exits. A press at 12500 instead would give 2500 and only toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.showShortToast("再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    PollingUtils.stopPollingService(this, PollingService.class, "com.ryantang.service.PollingService");
                    finish();
                    System.exit(1);
                }
                // Consuming the event stops the default back action, so the first press does not
                // finish MainActivity.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN. The event is then still passed to super, so the
        // touched view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-screen box. Edges are exclusive, so a touch exactly on a border counts as outside.
     * Example: an EditText at (100,200) sized 300x50 spans x 100–400 and y 200–250. A touch at
     * (250,225) keeps the keyboard open, and a touch at (250,300) hides it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // With no window token there is nothing to hide from, so the call does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
     * the result. An id with no matching view yields null.
     */
    public <T extends View> T getView(int viewId) {
        View view = findViewById(viewId);
        return (T) view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }
}
