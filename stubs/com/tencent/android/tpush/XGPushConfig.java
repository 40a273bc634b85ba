// Stand-in for Tencent XG push's XGPushConfig, which no registry serves: only what this project calls, kept as
// settings of this process.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private static boolean otherPushEnabled;

    /** Whether phone makers' push channels may be used besides XG's own. */
    public static void enableOtherPush(Context context, boolean enable) {
        otherPushEnabled = enable;
    }
}
