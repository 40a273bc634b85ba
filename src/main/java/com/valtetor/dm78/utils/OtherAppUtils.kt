/*
 * Helpers for leaving the app: URL prefix and query checks, a browser launch, and Douyin and
 * Taobao launches. The app launchers hand their launch code as jumpAction to
 * checkBeforeJumpTargetPage, which runs it at once when no dialog can be shown and otherwise only
 * when the user confirms.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.R
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogButtonCLickListener
import com.valtetor.dm78.widgets.dlgfragment.CommonDialogFragment

object OtherAppUtils {


    /**
     * Prefers the given context when it is an AppCompatActivity, else the manager's current
     * activity if that is a BaseActivity; otherwise null.
     */
    private fun getActivity(context: Context?): AppCompatActivity? =
        context as? AppCompatActivity ?: kotlin.run {
            val activity = AppActivityManager.getAppManager().currentActivity
            if (activity is BaseActivity) activity
            else null
        }

    fun checkBeforeJumpTargetPage(
        context: Context?,
        titleMsg: String?,
        jumpAction: () -> Unit
    ) {
        val activity = getActivity(context)
        // The || short-circuits: with no activity no dialog is built and the action runs at once;
        // it also runs at once when showDialogFragment returns null. Cancel does nothing.
        if (activity == null
            || CommonDialogFragment()
                .setDialogTitleText("提示")
                .setMessage(titleMsg ?: "您将跳转至第三方 app，是否继续？")
                .setOnCommonDialogButtonCLickListener(object :
                    CommonDialogButtonCLickListener {
                    override fun commitOnclick() {
                        jumpAction()
                    }

                    override fun cancelOnclick() {

                    }

                }).showDialogFragment(activity) == null
        ) {
            jumpAction()
        }
    }

    fun isJumpDouYin(url: String) =
        url.startsWith("snssdk1128://") || url.startsWith("snssdk2329://")

    /**
     * True only for http-prefixed URLs whose open_78url_in_external_browser parameter equals
     * exactly "1"; a missing parameter or a parse failure gives false.
     */
    fun isNeedOpenWebPageExternal(url: String): Boolean =
        if (!url.startsWith("http") && !url.startsWith("https")) {
            false
        } else {
            val uri = Uri.parse(url)
            // getQueryParameter throws for non-hierarchical URIs, and the catch maps that to
            // false.
            try {
                uri.getQueryParameter("open_78url_in_external_browser") == "1"
            } catch (e: Throwable) {
                false
            }

        }

    fun openBrowser(
        context: Context?,
        url: String?
    ) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context?.startActivity(intent)
    }

    fun startDouYinActivity(context: Context?, url: String?) {
        checkBeforeJumpTargetPage(context, "您将跳转至抖音，是否继续？") {
            // Any launch failure, such as no app for the scheme, shows the not-installed toast.
            try {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                }
                context?.startActivity(intent)
            } catch (e: Throwable) {
                TLog.d("error", "error is ${e.message}")
                ToastUtil.showShortToast(context?.getString(R.string.douyin_no_install))
            }
        }
    }

    fun startTaoBaoActivity(context: Context?, tbPath: String?, className: String?) {
        checkBeforeJumpTargetPage(context, "您将跳转至淘宝，是否继续？") {
            if (context != null) {
                try {
                    if (SystemUtils.isPkgInstalled(context, "com.taobao.taobao")) {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(tbPath)
                            // NEW_TASK lets the launch work from a non-Activity context.
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // A given className pins the intent to that Taobao activity; otherwise
                            // tbPath alone resolves it.
                            className?.let {
                                setClassName("com.taobao.taobao", it)
                            }
                        }
                        context.startActivity(intent)
                    } else {
                        TLog.d("TAG", "您还没有安装淘宝客户端！")
                        ToastUtil.showShortToast("您还没有安装淘宝客户端!")
                    }
                } catch (e: Throwable) {
                    ToastUtil.showShortToast(e.message)
                }
            }
        }
    }

}
