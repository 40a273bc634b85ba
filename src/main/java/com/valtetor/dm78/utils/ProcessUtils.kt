/*
 * Tells whether the calling process is the app's main process by finding the current pid among the
 * running app processes and comparing its name with the application's default process name. Any
 * failure along the way yields false.
 */
package com.valtetor.dm78.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object ProcessUtils {

    /** 主进程的进程名 */
    private fun getMainProcessName(context:Context):String{
        // This is the package name unless the manifest sets a process for the application.
        return context.packageManager.getApplicationInfo(
            context.packageName,0).processName
    }


    /** 是否某个进程*/
    private fun isPidOfProcessName(context:Context,pid:Int,processName:String):Boolean {

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mRunning = activityManager.runningAppProcesses
        // If `runningAppProcesses` returns null, this loop throws, and `isMainProcess` turns that
        // into false.
        for (info in mRunning) {
            if (info.pid == pid) {
                return info.processName == processName
            }
        }
        // A pid not found in the list counts as not matching.
        return false
    }

    /** 是否主进程*/
    fun isMainProcess(context:Context):Boolean{
        return try {
            isPidOfProcessName(context,Process.myPid(), getMainProcessName(context))
        }catch (t:Throwable){
            false
        }
    }

}
