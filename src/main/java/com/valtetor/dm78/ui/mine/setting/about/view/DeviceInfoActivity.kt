/*
 * Builds one text report of channel, hardware, screen, app and session values, shows it, and
 * copies the same text on request. It also toggles a global crash-record flag in Constants. It
 * keeps the button label and an optional ReportCrashPopupWindow in step with that flag. The popup
 * lives in a field that onDestroy dismisses and clears. The flag is not owned by this activity, so
 * its value carries over between openings and is read again by updateCrashButtonText during
 * initViews.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.net.http.HttpCenter
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DeviceUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ReportCrashPopupWindow

class DeviceInfoActivity : BaseActivity() {

    private var reportCrashPopupWindow: ReportCrashPopupWindow? = null

    override fun onDestroy() {
        // Dismisses and drops the popup before the base class teardown runs.
        reportCrashPopupWindow?.dismiss()
        reportCrashPopupWindow = null
        super.onDestroy()
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.activity_device_info, null)
    }

    /**
     * 复制 text 到剪切板中
     * @param text
     */
    fun copyToClipboard(text: String) {
        // The fixed success toast below follows every call, whatever the text, including an empty
        // one.
        SystemUtils.copyToKeyBoard(this, text)
        ToastUtil.showShortToast("成功复制")
    }

    override fun initViews() {
        findViewById<ImageView>(R.id.iv_share).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(DeviceCloseListener.instance)



        findViewById<TextView>(R.id.tv_title).text = "设备信息"
        // The report is assembled once here, and the order of appends is the order of lines both
        // on screen and in the copied text.
        val deviceInfoBuilder = StringBuilder()

        deviceInfoBuilder.append("\n")
        deviceInfoBuilder.append("该页面信息较为敏感，请勿告诉其他人")
        deviceInfoBuilder.append("\n")
        deviceInfoBuilder.append("渠道信息" + " walle:" + Utils.getChannel(this) + "\n")
        deviceInfoBuilder.append("手机厂商：" + DeviceUtils.getDeviceManufacturer() + "\n")
        deviceInfoBuilder.append("手机产品：" + DeviceUtils.getDeviceProduct() + "\n")
        deviceInfoBuilder.append("手机品牌：" + DeviceUtils.getDeviceBrand() + "\n")
        deviceInfoBuilder.append("手机型号：" + DeviceUtils.getDeviceModel() + "\n")
        deviceInfoBuilder.append("手机主板：" + DeviceUtils.getDeviceBoard() + "\n")
        deviceInfoBuilder.append("手机设备名：" + DeviceUtils.getDeviceDevice() + "\n")
        deviceInfoBuilder.append("手机SDK版本：" + DeviceUtils.getDeviceSDk() + "\n")
        deviceInfoBuilder.append("手机版本：" + DeviceUtils.getDeviceAndroidVersion() + "\n")
        deviceInfoBuilder.append("手机系统语言：" + DeviceUtils.getDeviceDefaultLanguage() + "\n")
        // Width and height are both printed in raw pixels, as in 1080*2340; the next line converts
        // only the width to dp.
        deviceInfoBuilder.append("手机分辨率：" + SystemUtils.getScreenWidth(this) + "*" + SystemUtils.getScreenHeight(this) + "\n")
        deviceInfoBuilder.append("手机宽度：" + SystemUtils.px2dip(SystemUtils.getScreenWidth(this)) + " dp\n")
        deviceInfoBuilder.append("APP Name：" + SystemUtils.getApplicationName(applicationContext) + "\n")
        deviceInfoBuilder.append("APP Version：" + SystemUtils.getLocalVersionName(applicationContext) + "\n")
        deviceInfoBuilder.append("\n")
        // The safe calls turn a missing session tag or user info into null, and string
        // concatenation then prints it literally, giving "UserName：null".
        deviceInfoBuilder.append("UserName：" + SessionCache.getTag()?.userInfo?.name + '\n')
        // The id comes from HttpCenter, while the token and secret come from HTTPCenter's wrapper;
        // these are two different classes whose names differ only in letter case.
        deviceInfoBuilder.append("UserId: " + HttpCenter.getInstance().userId + "\n")
        deviceInfoBuilder.append("UserToken：" + HTTPCenter.getWrapper().token + "\n")
        deviceInfoBuilder.append("UserSecret: " + HTTPCenter.getWrapper().secret + "\n")

        // The displayed text and the copied text both come from this builder, which is not changed
        // after this point, so they always match.
        findViewById<TextView>(R.id.tv_info).text = deviceInfoBuilder.toString()


        findViewById<TextView>(R.id.tv_copy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                copyToClipboard(deviceInfoBuilder.toString())
            }
        })

        // Sets the label from the global flag before any click, since the flag may already be on
        // from an earlier visit.
        updateCrashButtonText()

        // The popup is kept in a field of this activity and dismissed when it is destroyed. It is
        // created on the first switch-on and cleared on switch-off, so the next switch-on builds a
        // new one. If the screen opens with the switch already on, this is null, and switching off
        // just toggles the flag.

        findViewById<Button>(R.id.btn_test_crash).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The flag is flipped first, so the branch below acts on the new state; going from
                // off to on enters the first branch.
                Constants.isShowCrashRecordPopWindow = !Constants.isShowCrashRecordPopWindow

                if (Constants.isShowCrashRecordPopWindow) {
                    // Only one popup is created while one is held, and repeated switch-ons reuse
                    // it; what show() returns is what gets stored.
                    if (reportCrashPopupWindow == null) {
                        reportCrashPopupWindow = ReportCrashPopupWindow(this@DeviceInfoActivity).show(getContentView())
                    }
                    ToastUtil.showShortToast(resources.getString(R.string.test_crash_open))
                    findViewById<Button>(R.id.btn_test_crash).text = "崩溃日志收集(开)"
                } else {
                    ToastUtil.showShortToast(resources.getString(R.string.test_crash_close))
                    reportCrashPopupWindow?.dismiss()
                    reportCrashPopupWindow = null
                    findViewById<Button>(R.id.btn_test_crash).text = "崩溃日志收集(关)"
                }
            }
        })
    }

    /**
     * Uses the same two label strings as the click handler, so both places must change together.
     */
    private fun updateCrashButtonText() {
        if (Constants.isShowCrashRecordPopWindow) {
            findViewById<Button>(R.id.btn_test_crash).text = "崩溃日志收集(开)"
        } else {
            findViewById<Button>(R.id.btn_test_crash).text = "崩溃日志收集(关)"
        }
    }

    /**
     * Closing goes through AppActivityManager rather than this activity's own finish(), and the
     * singleton keeps no activity reference because the class is nested, not inner.
     */
    class DeviceCloseListener : View.OnClickListener {
        override fun onClick(v: View?) {
            AppActivityManager.getAppManager().finishActivity()
        }

        companion object {
            val instance: DeviceCloseListener = DeviceCloseListener()
        }
    }
}
