// Stand-in for Tencent XG push's XGPushManager, which no registry serves: only what this project calls.
// Nothing is sent anywhere: the device token and the bound accounts are kept in this process, and each operation
// reports success to its callback at once. An activity counts as opened from a notification when its intent carries
// the notification's custom content in the "custom_content" extra.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {

    private static final String EXTRA_CUSTOM_CONTENT = "custom_content";

    private static String token;
    private static final Set<String> accounts = new LinkedHashSet<>();

    /** Registers this device; the callback gets the device token, made on the first call. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        String current;
        synchronized (XGPushManager.class) {
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
            }
            current = token;
        }
        callback.onSuccess(current, 0);
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        synchronized (accounts) {
            accounts.add(account);
        }
        callback.onSuccess(account, 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        synchronized (accounts) {
            accounts.remove(account);
        }
        callback.onSuccess(account, 0);
    }

    /**
     * The click that opened this activity, or null when it was not opened from a notification. The extra is
     * consumed, so a click is reported once.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT)) {
            return null;
        }
        String customContent = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        intent.removeExtra(EXTRA_CUSTOM_CONTENT);
        return new XGPushClickedResult(customContent);
    }
}
