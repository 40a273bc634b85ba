// Stand-in for Android-skin-support 4.0.x (skin-support-appcompat), which no registry serves: only
// what this project calls. AppCompat's own delegate, kept one per activity for its whole life (its
// onDestroy may still look its views up), so that an activity whose getDelegate() asks for it each
// time always gets the same one; destroyed activities' are let go when a new activity asks first.
package androidx.appcompat.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SkinAppCompatDelegateImpl extends AppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new HashMap<>();

    public static AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        AppCompatDelegate delegate = DELEGATES.get(activity);
        if (delegate == null) {
            DELEGATES.keySet().removeIf(Activity::isDestroyed);
            delegate = new SkinAppCompatDelegateImpl(activity, callback);
            DELEGATES.put(activity, delegate);
        }
        return delegate;
    }

    private SkinAppCompatDelegateImpl(Activity activity, AppCompatCallback callback) {
        super(activity, callback);
    }
}
