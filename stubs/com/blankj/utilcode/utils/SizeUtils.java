// Stand-in for AndroidUtilCode 1.3.x (com.blankj.utilcode.utils), which no registry serves: only what this project calls.
package com.blankj.utilcode.utils;

/** Unit conversion with the display density of the context given to Utils.init. */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** Density-independent pixels to pixels, rounded: 24 dp is 72 px at density 3. */
    public static int dp2px(float dpValue) {
        float density = Utils.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
