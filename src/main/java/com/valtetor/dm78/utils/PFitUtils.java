/*
 * Measures the top screen cutout once, caches it in shared preferences and uses it to push views
 * clear of the cutout. setGrooveHeight runs first: it loads the cached height into
 * P_GROOVE_HEIGHT, or, when the cache holds -1, posts a task that reads the cutout and stores it.
 * The fit methods then add the part of the cutout that the status bar does not cover to a view's
 * height, top margin or top padding.
 */
package com.valtetor.dm78.utils;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 类描述：屏幕凹槽（刘海）适配的工具类
 */

public class PFitUtils {
    //　屏幕凹槽（刘海）的高度，为0时表示没有凹槽
    private static String TAG_GROOVE_HEIGHT = "TAG_GROOVE_HEIGHT";
    /**
     * Cutout height in pixels, shared by every method here; 0 makes the fit methods add nothing.
     */
    public static int P_GROOVE_HEIGHT;

    public static void fitViewHeight(View oldTopBackground) {
        ViewGroup.LayoutParams lp = oldTopBackground.getLayoutParams();
        // The height grows on each call, so fitting the same view twice adds the extra twice.
        lp.height += getGrooveSubWithStatusBarHeight();
        oldTopBackground.setLayoutParams(lp);
    }

    /**
     * 修改上边距
     * return void
     *
     * @param oldTopBackground
     * @param isTopMargin
     */
    public static void fitViewWithMarginPadding(View oldTopBackground, boolean isTopMargin) {
        if (P_GROOVE_HEIGHT == 0) {
            return;
        }
        // The margin branch changes nothing unless the layout params support margins; the padding
        // branch keeps the other three paddings.
        if (isTopMargin) {
            ViewGroup.LayoutParams lp = oldTopBackground.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += getGrooveSubWithStatusBarHeight();
                oldTopBackground.setLayoutParams(lp);
            }
        } else {
            int paddingTopHeight = oldTopBackground.getPaddingTop();
            paddingTopHeight += getGrooveSubWithStatusBarHeight();
            oldTopBackground.setPadding(
                    oldTopBackground.getPaddingLeft(),
                    paddingTopHeight,
                    oldTopBackground.getPaddingRight(),
                    oldTopBackground.getPaddingBottom()
            );
        }
    }

    /**
     * 类描述：凹槽高度超出状态栏高度的部分
     * return int
     */

    public static int getGrooveSubWithStatusBarHeight() {
        if (P_GROOVE_HEIGHT == 0) {
            return 0;
        }
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(Utils.getContext());
        // A 100 px cutout under an 80 px status bar returns 20; a 60 px cutout under the same bar
        // returns 0.
        if (P_GROOVE_HEIGHT > statusBarHeight) {
            return P_GROOVE_HEIGHT - statusBarHeight;
        } else if (P_GROOVE_HEIGHT < statusBarHeight) {//　凹槽比状态栏矮
            return 0;
        } else {//两者相等时和14dp比较，比14dp大就取差值，否则取凹槽高度
            // If 14dp converts to 42 px, a shared height of 80 returns 38, while a shared height
            // of 40 returns 40.
            float statusHeight = DensityUtil.dip2px(Utils.getContext(), 14.0F);
            if (P_GROOVE_HEIGHT > statusHeight) {
                return (int) (P_GROOVE_HEIGHT - statusHeight);
            } else {
                return P_GROOVE_HEIGHT;
            }
        }
    }

    // 　缓存中没有凹槽高度时，等布局完成后再去获取
    public static WeakReference<View> setGrooveHeight(View rootAppBar) {
        int hasHole = DmSpUtils.sp().getInt(TAG_GROOVE_HEIGHT);
        WeakReference<View> appBarWeakReference = new WeakReference<View>(rootAppBar);
        // A cached -1 means no height was measured yet, so the inset read is queued on the view
        // rather than done now.
        if (hasHole == -1) {
            rootAppBar.post(new MyRunnable(appBarWeakReference));
        } else {
            P_GROOVE_HEIGHT = hasHole;
        }
        return appBarWeakReference;
    }

    static class MyRunnable implements Runnable {
        private View mView;

        public MyRunnable(WeakReference<View> viewWeakRefrence) {
            this.mView = viewWeakRefrence.get();
        }

        @Override
        public void run() {
            if (mView != null) {
                if (Build.VERSION.SDK_INT >= 28) {
                    try {
                        // Missing insets or cutout throw, which is printed and leaves
                        // P_GROOVE_HEIGHT unchanged; below API 28 this read is skipped.
                        DisplayCutout displayCutout = mView.getRootWindowInsets().getDisplayCutout();
                        TLog.e("PFitUtils", "SafeInsetTop:" + displayCutout.getSafeInsetTop());
                        P_GROOVE_HEIGHT =displayCutout.getSafeInsetTop();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                //　28及以上用系统自带方法
                //　OPPO异形屏用固定数值
                PackageManager packageManager = mView.getContext().getPackageManager();
                // A device reporting this system feature gets the fixed value 80, replacing any
                // cutout value read above.
                if (packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {//　OPPO异形屏
                    P_GROOVE_HEIGHT = 80;
                }
                // Stored even when still 0, so later setGrooveHeight calls read the cache instead
                // of posting again.
                DmSpUtils.sp().putInt(TAG_GROOVE_HEIGHT, P_GROOVE_HEIGHT);
            }

        }
    }
}
