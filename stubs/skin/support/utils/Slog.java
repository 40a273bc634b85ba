// Stand-in for Android-skin-support 4.0.x, which no registry serves: only what this project calls.
// The library's log, written only while DEBUG is set.
package skin.support.utils;

import android.util.Log;

public class Slog {
    public static boolean DEBUG = true;

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
