/*
 * Turns BaseActivity into a simpler contract: subclasses supply createRootView, init and
 * operation, and the baseInit and baseOperation hooks forward to the last two. Its createView
 * locks portrait, starts PermissionCenter with this activity, and sets the root view as content
 * before returning it to BaseActivity.onCreate, which sets it again.
 */
package com.valtetor.dm78.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import com.valtetor.dm78.utils.PermissionCenter;

public abstract class NormalActivity extends BaseActivity {
    public String TAG = this.getClass().getSimpleName();
    private long exitTime = 0;

    public abstract void init();

    public abstract void operation();

    public abstract View createRootView(Bundle savedInstanceState);

    public View createView(Bundle savedInstanceState){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // PermissionCenter is started before the subclass builds its root view, so createRootView
        // can already rely on it.
        PermissionCenter.init(this);
        View view = this.createRootView(savedInstanceState);
        setContentView(view);
        return view;
    }

    @Override
    public void baseInit() {
        init();
    }

    @Override
    public void baseOperation() {
        operation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are only passed on to the superclass here, and subclasses can
        // override this method to act on them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
