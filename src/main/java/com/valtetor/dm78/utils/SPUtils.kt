package com.valtetor.dm78.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 一个 SharedPreferences 文件的读写，文件名由 spName 给出。Writes are applied in the background.
 */
class SPUtils(spName: String) {

    private val sp: SharedPreferences =
            application().getSharedPreferences(spName, Context.MODE_PRIVATE)

    /** A null value removes the key. */
    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    /** 没有时为 null */
    fun getString(key: String): String? = sp.getString(key, null)

    fun getString(key: String, defaultValue: String?): String? = sp.getString(key, defaultValue)

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    /** 没有时为 -1 */
    fun getInt(key: String): Int = sp.getInt(key, -1)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /** 没有时为 false */
    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    /** The Application of this process, as the framework's ActivityThread holds it. */
    private fun application(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
