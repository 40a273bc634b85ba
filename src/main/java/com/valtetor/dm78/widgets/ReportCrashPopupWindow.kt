/*
 * Shows a floating panel whose buttons start and stop crash-log recording, open the log screen,
 * delete the log file and close the panel. show sets Constants.isShowCrashRecordPopWindow, and the
 * start button needs that flag to create and initialize a MyCrashHandler. Stop passes that
 * handler's defaultSystemHandler to MyCrashHandler.stopRecord.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.FileUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.handler.MyCrashHandler

class ReportCrashPopupWindow(context: Context) : PopupWindow(context) {

    /**
     * Null until the first successful start press; nothing here clears it, so the start branch
     * runs at most once per window.
     */
    private var mCrashHandler: MyCrashHandler? = null
    var mContext: Context? = context

    init {
        // With outside touches and focus off, the panel stays up while the screen beneath remains
        // usable; within this class only the close button calls dismiss.
        this.isOutsideTouchable = false
        this.isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_report, null)
        contentView.findViewById<View>(R.id.btn_start_record).setOnClickListener {
            val msg: String
            // If the flag is false, or a handler already exists, only the second toast is shown.
            if (mCrashHandler == null && Constants.isShowCrashRecordPopWindow) {
                mCrashHandler = MyCrashHandler.instance()
                mCrashHandler?.init(DmApplication.staticApplication)
                msg = "开始记录日志"

            } else {
                msg = "已经开始记录日志了"
            }
            ToastUtil.showShortToast(msg)
        }
        contentView.findViewById<View>(R.id.btn_stop_record).setOnClickListener {
            ToastUtil.showShortToast("停止记录日志")
            // If start never succeeded, mCrashHandler is null and only the toast appears.
            mCrashHandler?.let {
                MyCrashHandler.stopRecord(it.defaultSystemHandler)
            }
        }
        contentView.findViewById<View>(R.id.btn_close_popup_window).setOnClickListener {
            this@ReportCrashPopupWindow.dismiss()
        }
        contentView.findViewById<View>(R.id.btn_show_log).setOnClickListener {
            mContext?.let {
                DIntent.showCrashInfoActivity(it)
            }
        }
        contentView.findViewById<View>(R.id.btn_delete_log_file).setOnClickListener {
            FileUtils.deleteFile(Constants.CRASH_FILE_ABS_PATH)
            // This toast is shown whatever deleteFile did.
            ToastUtil.showShortToast("日志删除成功")
        }
    }

    /**
     * 显示View
     */
    fun show(parentView: View?): ReportCrashPopupWindow {
        // The flag is set even when parentView is null, in which case nothing is shown.
        Constants.isShowCrashRecordPopWindow = true
        // Posting runs showAtLocation later on the parent's message queue, not during this call.
        parentView?.post {
            // Falls back to 0 pixels when the context is null, so the window sits at the left edge
            // with no vertical shift.
            val dp_100 = mContext?.resources?.getDimension(R.dimen.dp_100)?.toInt() ?: 0
            showAtLocation(parentView, Gravity.LEFT, 0, dp_100)
        }
        return this
    }
}
