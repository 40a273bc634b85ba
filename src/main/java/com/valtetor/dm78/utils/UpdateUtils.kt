package com.valtetor.dm78.utils

import com.tencent.bugly.beta.Beta

/**
 * 版本更新：由 Bugly 的升级模块检查新版本。InitUtils 只在用户同意隐私政策后初始化 Bugly，
 * 此前 Bugly 不做检查；有新版本时它在 MainV2Activity 上弹出 upgrade_dialog。
 */
object UpdateUtils {

    /**
     * 主页启动时的检查：不是用户手动发起（没有新版本时不提示），也不是静默检查（有新版本时弹窗）。
     */
    @JvmStatic
    fun checkUpgrade() {
        Beta.checkUpgrade(false, false)
    }
}
