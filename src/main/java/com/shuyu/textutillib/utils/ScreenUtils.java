/*
 * Converts between dp and px with the display density, and rounds to the nearest whole pixel.
 */
package com.shuyu.textutillib.utils;

import android.content.Context;

/**
 * dp 与 px 的换算，以及屏幕宽度。
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: at density 2.75, 20dp is 55.0, giving 55,
        // and 5dp is 13.75 + 0.5, giving 14.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
