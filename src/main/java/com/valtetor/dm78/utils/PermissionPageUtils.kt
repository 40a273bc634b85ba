/*
 * Shows a custom-styled alert telling the user that a permission is missing, and offers to open
 * the app's system settings page. `requestTotalPermission` asks for storage and camera through
 * `PermissionCenter`, with `showToSetting` false so its own rationale listener is used. The
 * rationale step and a denial both lead to the same dialog, while a grant reports straight to
 * `OnPermissionSuccessListener`. Every way the dialog can close ends with `onGetPermissionFailed`.
 */
package com.valtetor.dm78.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.valtetor.dm78.R
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener

object PermissionPageUtils {

    /**
     * 显示提示对话框
     */
    fun showDialog(context: Context, permissionStr: String, listener: OnPermissionSuccessListener?) {
        val dialog = AlertDialog.Builder(context)
        // A TextView is used as the title so its colour, padding, size and weight can be set,
        // which the plain `setTitle` cannot do.
        val tittle = TextView(context)
        tittle.text = "提示"
        // `Context.getColor` exists only from API 23, so older devices keep the theme's default
        // text colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tittle.setTextColor(context.getColor(R.color.black))
        }
        tittle.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.dp_15), 0, 0)
        tittle.gravity = Gravity.CENTER
        // `getDimension` already returns pixels, so the unit is PX; passing SP here would scale
        // the font a second time.
        tittle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_large_16sp))
        tittle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        dialog.setCustomTitle(tittle)
        // The settings hint that follows `permissionStr` is fixed text and does not change with
        // the permission named.
        val message ="没有访问$permissionStr"+ "\n请前往 设置 - 78动漫 - 相册权限 打开权限"
        val messageText = TextView(context)
        messageText.text = message
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageText.setTextColor(context.getColor(R.color.black))
        }
        // These 10s are raw pixels, unlike the title's top padding, which comes from a dimen
        // resource.
        messageText.setPadding(0, 10, 0, 10)
        messageText.gravity = Gravity.CENTER
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.font_middle_14sp))
        messageText.setLineSpacing(0f, 1.2f)
        dialog.setView(messageText)
        dialog.setPositiveButton("去开启", object : DialogInterface.OnClickListener {
            // No listener method is called here; the dismiss listener below still runs when the
            // dialog closes after this click.
            override fun onClick(p0: DialogInterface?, p1: Int) {
                //跳转到应用设置界面
                simpleSetting(context)
            }

        }).setNegativeButton("取消", object : DialogInterface.OnClickListener {
            // `dismiss` triggers the dismiss listener below, which also reports failure.
            override fun onClick(p0: DialogInterface?, p1: Int) {
                p0?.dismiss()
                if (listener != null) {
                    listener.onGetPermissionFailed()
                }
            }
        })
        val alertDialog = dialog.show()
        // Touching outside closes the dialog, and that also counts as a failed grant through the
        // dismiss listener.
        alertDialog.setCanceledOnTouchOutside(true)
        alertDialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(p0: DialogInterface?) {
                if (listener != null) {
                    listener.onGetPermissionFailed()
                }
            }

        })
    }

    /**
     * 跳转到应用设置界面
     */
    fun simpleSetting(context: Context) {
        // `FLAG_ACTIVITY_NEW_TASK` is needed because `context` may not be an Activity, and
        // starting an activity from a non-Activity context without it throws.
        try {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context.packageName, null)
            context.startActivity(intent)
        } catch (ex: Exception) {
            TLog.e("PermissionPageUtils", ex.localizedMessage)
            val intent = Intent(Settings.ACTION_SETTINGS)
            context.startActivity(intent)
        }

    }

    /**
     * `requestTotalPermission` uses both callbacks; `showDialog` uses only
     * `onGetPermissionFailed`.
     */
    interface OnPermissionSuccessListener {
        fun onGetPermissionSuccess()
        fun onGetPermissionFailed()
    }

    fun requestTotalPermission(activity: Activity, listener: OnPermissionSuccessListener) {
        // 1004 is the request code echoed back to the callbacks below.
        PermissionCenter.manager.applyPermission(1004,
            activity,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA),
            object : RationaleListener {
                // The rationale step shows the same settings dialog as an outright denial.
                override fun showRequestPermissionRationale(requestCode: Int, rationale: Rationale) {
                    showDialog(activity, activity.getString(R.string.permission_camera), listener)
                }
            },
            object : PermissionListener {
                override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                    listener.onGetPermissionSuccess()
                }

                override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                    showDialog(activity, activity.getString(R.string.permission_camera), listener)

                }

            },
            false
        )
    }


}
