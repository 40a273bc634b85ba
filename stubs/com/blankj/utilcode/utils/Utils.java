// Stand-in for AndroidUtilCode 1.3.x (com.blankj.utilcode.utils), which no registry serves: only what this project calls.
package com.blankj.utilcode.utils;

import android.content.Context;

/** Holds the application context that the other utils of this package work with. */
public final class Utils {

    private static Context context;

    private Utils() {
    }

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
