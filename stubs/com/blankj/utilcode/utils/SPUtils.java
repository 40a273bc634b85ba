// Stand-in for AndroidUtilCode 1.3.x (com.blankj.utilcode.utils), which no registry serves: only what this project calls.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One named SharedPreferences file of the context given to Utils.init. */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(String spName) {
        sp = Utils.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** Null when the key is absent. */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** -1 when the key is absent. */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
