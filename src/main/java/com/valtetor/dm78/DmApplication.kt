/*
 * Sets up the process-wide application. Before anything else runs, it gives WebView a per-process
 * data directory and installs MultiDex. onCreate then stores the instance in the companion and
 * runs the app's initialisers, which the companion's accessors depend on.
 */
package com.valtetor.dm78

import android.app.Application
import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.SystemUtils
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.openapi.IWXAPI
import common.platform.helper.HelperFactory
import common.platform.helper.PlatformHelper

class DmApplication : Application() {

    private fun setWebViewDataSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName();
            // From Android 9, processes cannot share a WebView data directory, so each process
            // gets its own suffix. This call must happen before any WebView is used in that
            // process.
            WebView.setDataDirectorySuffix(processName);
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        setWebViewDataSuffix()
        MultiDex.install(base)
    }

    override fun onCreate() {
        super.onCreate()
        staticApplication = this
        InitUtils.init(staticApplication)
        helper = HelperFactory.create(this)
        SystemUtils.closeAndroidPDialog()
    }

    override fun onTerminate() {
        super.onTerminate()
        Beta.unInit()
    }

    companion object {
        private val tag = DmApplication::class.java.simpleName
        private var enabled = true
        /**
         * Reading this before onCreate has run throws UninitializedPropertyAccessException.
         */
        internal lateinit var staticApplication: Application
        var helper: PlatformHelper? = null
            private set

        /**
         * Throws NullPointerException if InitUtils has not created the API object.
         */
        val wxApi: IWXAPI
            get() = InitUtils.wxAPI!!

        fun getStaticApplication(): Application {
            return staticApplication
        }

        fun getTag(): String {
            return tag
        }

        fun getHelper(context: Context): PlatformHelper? {
            return helper
        }

        fun isEnabled(): Boolean = enabled

        fun setEnabled(enabled: Boolean) {
            DmApplication.enabled = enabled
        }

    }
}
