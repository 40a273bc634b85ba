package com.valtetor.dm78.utils.handler

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.util.Log
import com.valtetor.dm78.utils.Constants
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Records crashes for testers (the test menu's crash popup): once init has run, every uncaught
 * exception is appended, with the time, app version and device, to Constants.CRASH_FILE_ABS_PATH
 * (which the crash-info screen shows), then passed on to the handler that was in place before,
 * so the app still crashes as usual.
 */
class MyCrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    /** The default handler found by init; stopRecord puts it back. */
    var defaultSystemHandler: Thread.UncaughtExceptionHandler? = null
        private set

    private var context: Context? = null

    /** Starts recording; a second call while recording changes nothing. */
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !== this) {
            defaultSystemHandler = current
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        try {
            writeCrash(thread, ex)
        } catch (e: IOException) {
            Log.e(TAG, "Cannot write the crash log", e)
        }
        val next = defaultSystemHandler
        if (next != null) {
            next.uncaughtException(thread, ex)
        } else {
            Process.killProcess(Process.myPid())
            System.exit(10)
        }
    }

    private fun writeCrash(thread: Thread, ex: Throwable) {
        val stack = StringWriter()
        ex.printStackTrace(PrintWriter(stack))
        val record = StringBuilder()
            .append("time: ").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())).append('\n')
            .append("app: ").append(versionText()).append('\n')
            .append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
            .append(", Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
            .append("thread: ").append(thread.name).append('\n')
            .append(stack.toString()).append('\n')
        val file = File(Constants.CRASH_FILE_ABS_PATH)
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        file.appendText(record.toString(), Charsets.UTF_8)
    }

    @Suppress("DEPRECATION")
    private fun versionText(): String {
        val ctx = context ?: return "?"
        return try {
            val info = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            "${info.versionName} (${info.versionCode})"
        } catch (e: PackageManager.NameNotFoundException) {
            "?"
        }
    }

    companion object {
        private const val TAG = "MyCrashHandler"

        private val INSTANCE: MyCrashHandler by lazy { MyCrashHandler() }

        @JvmStatic
        fun instance(): MyCrashHandler = INSTANCE

        /** Stops recording: handler becomes the default uncaught-exception handler again. */
        @JvmStatic
        fun stopRecord(handler: Thread.UncaughtExceptionHandler?) {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
