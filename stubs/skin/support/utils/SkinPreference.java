// Stand-in for Android-skin-support 4.0.x, which no registry serves: only what this project calls.
// Keeps the loaded skin's name ("" for the default theme) and strategy in shared preferences.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static final String FILE_NAME = "skin-support";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static final String KEY_SKIN_STRATEGY = "skin-strategy";

    private static SkinPreference instance;

    private final SharedPreferences preferences;

    public static void init(Context context) {
        if (instance == null) {
            instance = new SkinPreference(context.getApplicationContext());
        }
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    private SkinPreference(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getSkinName() {
        return preferences.getString(KEY_SKIN_NAME, "");
    }

    public SkinPreference setSkinName(String skinName) {
        // Each setter writes at once with apply, where the library's setters only stage the change
        // until commitEditor is called.
        preferences.edit().putString(KEY_SKIN_NAME, skinName).apply();
        return this;
    }

    public int getSkinStrategy() {
        return preferences.getInt(KEY_SKIN_STRATEGY, -1);
    }

    public SkinPreference setSkinStrategy(int strategy) {
        preferences.edit().putInt(KEY_SKIN_STRATEGY, strategy).apply();
        return this;
    }
}
