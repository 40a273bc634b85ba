// Stand-in for Android-skin-support 4.0.x (skin-support-appcompat), which no registry serves: only
// what this project calls. AppCompat's own delegate, kept one per activity for its whole life (its
// onDestroy may still look its views up), so that an activity whose getDelegate() asks for it each
// time always gets the same one; a destroyed activity's is let go when another activity asks.
package androidx.appcompat.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new HashMap<>();

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        DELEGATES.keySet().removeIf(other -> other != activity && other.isDestroyed());
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
    }
}
