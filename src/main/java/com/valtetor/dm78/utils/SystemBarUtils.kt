package com.valtetor.dm78.utils

import android.content.Context
import com.gyf.barlibrary.ImmersionBar

/**
 * 状态栏：通过 ImmersionBar 设置颜色、字体颜色，读取状态栏高度
 */
object SystemBarUtils {

    /** 白色状态栏、深色字体，内容排在状态栏下方 */
    @JvmStatic
    fun initStatusBar(helper: ImmersionBar?) {
        helper?.statusBarColor(android.R.color.white)
                ?.statusBarDarkFont(true)
                ?.fitsSystemWindows(true)
                ?.init()
    }

    /** isDarkFont 为 true 时状态栏字体为深色，否则为浅色 */
    @JvmStatic
    fun setStatusBarFontColor(helper: ImmersionBar?, isDarkFont: Boolean) {
        helper?.statusBarDarkFont(isDarkFont)?.init()
    }

    /** 状态栏高度（px），系统没有这个尺寸时为 0 */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val resources = context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id == 0) 0 else resources.getDimensionPixelSize(id)
    }
}
