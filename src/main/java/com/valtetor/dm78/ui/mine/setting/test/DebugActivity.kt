/*
 * Debug screen that switches the service domain between two states and chooses whether the webview
 * loads a remote address or a local one. init wires four buttons to handlers. Each handler writes
 * through ServiceDomainManager or DmSpUtils, shows a toast, then calls one of the two refresh
 * methods, which re-read the stored value rather than echoing what was just written. The webview
 * choice lives in the preference key RemoteWebViewAddress, where an empty string means local
 * loading.
 */
package com.valtetor.dm78.ui.mine.setting.test

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.valtetor.dm78.ui.base.BaseActivity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.domain.ServiceDomainManager
import kotlinx.android.synthetic.main.debug_layout.*

class DebugActivity : BaseActivity() {


    private fun onBackClicked(view: View) {
        finish()
    }

    override fun createContentView(savedInstanceState: Bundle?): View {
        return View.inflate(this, R.layout.debug_layout, null)
    }

    override fun init() {
        iv_back.setOnClickListener {
            onBackClicked(it)
        }
        // Both labels are filled once before any click, so they show the stored state as soon as
        // the screen opens.
        refreshServiceText()
        refreshWebViewState()
        changeToOpen.setOnClickListener {
            switchToOnline(it)
        }

        changeToApi.setOnClickListener {
            switchToTest(it)
        }
        useRemoteAddress.setOnClickListener {
            applyRemoteAddress(it)
        }
        useLocalAddress.setOnClickListener {
            applyLocalAddress(it)
        }
    }

    private fun switchToOnline(view: View) {
        ServiceDomainManager.switchDomain(ServiceDomainState.ONLINE)
        refreshServiceText()
        ToastUtil.showShortToast("已切换到正式")
    }

    private fun switchToTest(view: View) {
        ServiceDomainManager.switchDomain(ServiceDomainState.OFFLINE)
        refreshServiceText()
        ToastUtil.showShortToast("已切换到测试")
    }

    @SuppressLint("SetTextI18n")
    private fun applyRemoteAddress(view: View) {
        val remoteUrl = remoteInput.text.toString()
        // An empty input is rejected here, because an empty stored value is what selects local
        // loading.
        if (remoteUrl.isEmpty()) {
            ToastUtil.showShortToast("请输入远程地址")
            return
        }
        DmSpUtils.sp().putString("RemoteWebViewAddress", remoteUrl)
        ToastUtil.showShortToast("已设置远程地址加载")
        refreshWebViewState()
    }

    private fun applyLocalAddress(view: View) {
        // Writing an empty string, not removing the key, is how local loading is selected;
        // refreshWebViewState treats null and empty the same way.
        DmSpUtils.sp().putString("RemoteWebViewAddress", "")
        ToastUtil.showShortToast("已设置本地加载")
        refreshWebViewState()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshServiceText() {
        val remote = ServiceDomainManager.getCurrentDomain()
        // The label only checks whether the domain text contains "open"; any domain without that
        // substring is labelled as the test server, whichever state was chosen.
        if (remote.contains("open")) {
            curService.text = "当前为正式服：${remote}"
        } else {
            curService.text = "当前为测试服：${remote}"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshWebViewState() {
        val remote = DmSpUtils.sp().getString("RemoteWebViewAddress")
        if (remote.isNullOrEmpty()) {
            webViewState.text = "当前 webview 加载本地地址"
        } else {
            webViewState.text = "当前 webview 加载远程地址：${remote}"
        }
    }

}
