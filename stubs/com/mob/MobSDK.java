// Stand-in for the MobSDK core's MobSDK entry class, which no registry serves: only what this project calls.
// The app key and the user's privacy grant are kept in this process; nothing is sent. MobTech's privacy policy text
// comes from its server, which is not reached here, so asking for it reports a failure.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;
    private static String appKey;
    private static String appSecret;
    private static boolean policyGranted;

    public static synchronized void init(Context context, String appKey, String appSecret) {
        MobSDK.context = context.getApplicationContext();
        MobSDK.appKey = appKey;
        MobSDK.appSecret = appSecret;
    }

    public static void getPrivacyPolicyAsync(int type, PrivacyPolicy.OnPolicyListener listener) {
        listener.onFailure(new IllegalStateException("the privacy policy is not available offline"));
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        synchronized (MobSDK.class) {
            policyGranted = granted;
        }
        callback.onComplete(null);
    }
}
