/*
 * Holds one shared permission helper built on AndPermission, which checks and requests runtime
 * permissions for an Activity, a Context or a Fragment. The companion keeps a weak reference to
 * the last registered Activity, and the overloads that take no context forward to their
 * Activity-taking twins through it. `init` must therefore run before those overloads can do
 * anything. The `showToSetting` flag chooses between the library's own rationale dialog and a
 * caller-supplied rationale listener.
 */
package com.valtetor.dm78.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener
import com.yanzhenjie.permission.Request
import java.lang.ref.WeakReference

class PermissionCenter private constructor() {
    companion object {
        /**
         * `Holder` is a Kotlin object, so the instance is created on first access to `manager`,
         * under the JVM's thread-safe class initialisation.
         */
        @JvmStatic
        val manager: PermissionCenter
            get() = Holder.permissionCenter

        // The legacy screens register themselves here (NormalActivity on create, SettingActivity on
        // resume); the checks and requests that take no context act on the last one registered.
        private var current: WeakReference<Activity>? = null

        /**
         * The reference is weak, so a registered screen that finishes can still be garbage
         * collected; after that the context-free overloads see null.
         */
        @JvmStatic
        fun init(activity: Activity) {
            current = WeakReference(activity)
        }
    }

    @JvmField
    val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * Returns false both when permissions are missing and when no registered Activity is still
     * alive, so false does not by itself mean denied.
     */
    fun enablePermission(permissions: Array<String>): Boolean {
        val activity = current?.get() ?: return false
        return enablePermission(activity, permissions)
    }

    /**
     * Checks fine and coarse location together through whatever `AndPermission.hasPermission`
     * reports for the pair.
     */
    fun enableLocationPermission(): Boolean = enablePermission(locationPermissions)

    fun applyPermission(code: Int, permission: Array<String>, rationaleListener: RationaleListener?,
        actionListener: PermissionListener, showToSetting: Boolean
    ) {
        // With no live registered Activity the request is silently dropped and no listener is ever
        // called.
        val activity = current?.get() ?: return
        applyPermission(code, activity, permission, rationaleListener, actionListener, showToSetting)
    }

    /**
     * 单例持有类
     */
    private object Holder {
        internal var permissionCenter = PermissionCenter()
    }

    /**
     * Works with any Context; nothing is requested, only the current grant state is read.
     */
    fun enablePermission(context: Context, permissions: Array<String>): Boolean {
        return AndPermission.hasPermission(context, *permissions)
    }

    /**
     * 权限申请
     */
    fun applyPermission(code: Int, activity: Activity, permission: Array<String>, rationaleListener: RationaleListener?,
        actionListener: PermissionListener?, showToSetting: Boolean
    ) {
        // When `showToSetting` is true, the caller's `rationaleListener` is ignored and
        // AndPermission's stock rationale dialog is shown instead.
        val requestBuilder = if (showToSetting) {
            AndPermission.with(activity)
                .requestCode(code)
                .permission(*permission)
                .callback(actionListener)
                .rationale(object : RationaleListener {
                    override fun showRequestPermissionRationale(requestCode: Int, rationale: Rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show()
                    }
                })
        } else {
            // The caller's listener is passed through as is, and it may be null.
            AndPermission.with(activity)
                .requestCode(code)
                .permission(*permission)
                .callback(actionListener)
                .rationale(rationaleListener)
        }
        // `code` comes back in the listener callbacks, so one listener can tell several requests
        // apart.
        requestBuilder.start()
    }

    /**
     * Sets no rationale handling, so only the grant or denial callback reaches the caller.
     */
    fun applyPermission(code: Int, context: Context, permission: Array<String>, actionListener: PermissionListener) {
        AndPermission.with(context).requestCode(code).permission(*permission).callback(actionListener).start()
    }

    /**
     * Sets no result callback, so the caller learns nothing from this builder about the outcome.
     */
    fun applyPermission(code: Int, fragment: Fragment, permission: Array<String>, rationaleListener: RationaleListener?, showToSetting: Boolean) {
        val requestBuilder: Request
        if (showToSetting) {
            // The lambda throws NullPointerException if the rationale fires after the fragment has
            // lost its context.
            requestBuilder = AndPermission.with(fragment).requestCode(code).permission(*permission).rationale { requestCode, rationale ->
                AndPermission.rationaleDialog(fragment.context ?: throw NullPointerException(), rationale).show()
            }
        } else {
            val request = AndPermission.with(fragment)
                .requestCode(code)
                .permission(*permission)
            // The rationale is attached only when one is supplied.
            requestBuilder = if (rationaleListener == null) request else request.rationale(rationaleListener)
        }
        requestBuilder.start()
    }

}
