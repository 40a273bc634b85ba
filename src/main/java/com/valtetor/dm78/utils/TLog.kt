package com.valtetor.dm78.utils

import android.util.Log

/**
 * 日志：每条都交给 android.util.Log，用调用方给的 tag。
 * A null tag or message is written as "null", because Log itself refuses a null message.
 */
object TLog {

    @JvmStatic
    fun v(tag: String?, msg: String?) {
        Log.v(tag.toString(), msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag.toString(), msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        Log.i(tag.toString(), msg.toString())
    }

    @JvmStatic
    fun w(tag: String?, msg: String?) {
        Log.w(tag.toString(), msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag.toString(), msg.toString())
    }
}
