// Stand-in for AndroidUtilCode 1.3.x (com.blankj.utilcode.utils), which no registry serves: only what this project calls.
package com.blankj.utilcode.utils;

import android.widget.Toast;

/** Toasts on the context given to Utils.init. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
