// Stand-in for AndroidUtilCode 1.3.x (com.blankj.utilcode.utils), which no registry serves: only what this project calls.
package com.blankj.utilcode.utils;

/** Screen size of the context given to Utils.init. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Width of the screen in pixels, in the current orientation. */
    public static int getScreenWidth() {
        return Utils.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
