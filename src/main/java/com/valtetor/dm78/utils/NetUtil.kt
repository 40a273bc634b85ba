package com.valtetor.dm78.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 当前网络连接状态
 */
object NetUtil {

    enum class NetState {
        NET_NO,      //无网络
        NET_WIFI,    //WiFi
        NET_MOBILE,  //移动网络
        NET_OTHER,   //其他网络（以太网、蓝牙等）
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetState(): NetState {
        val manager = application().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return NetState.NET_NO
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> NetState.NET_WIFI
            ConnectivityManager.TYPE_MOBILE -> NetState.NET_MOBILE
            else -> NetState.NET_OTHER
        }
    }

    /** The Application of this process, as the framework's ActivityThread holds it. */
    private fun application(): Context =
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
