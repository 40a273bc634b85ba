// Stand-in for hjq Toast 8.x, which no registry serves: only what this project calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.style.ToastAliPayStyle;

/** Shows toasts from any thread, one at a time, in the style given to initStyle. */
public final class ToastUtils {

    private static Application sApplication;
    private static ToastAliPayStyle sStyle;
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    public static void initStyle(ToastAliPayStyle style) {
        sStyle = style;
    }

    /** Shows text (nothing for empty text), replacing the toast still showing; long text shows longer. */
    public static void show(CharSequence text) {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils.init(application) was not called");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(text));
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        int duration = text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(sApplication, text, duration);
        if (sStyle != null) {
            toast.setView(sStyle.createView(text));
            toast.setGravity(sStyle.getGravity(), 0, 0);
        }
        sToast = toast;
        toast.show();
    }
}
