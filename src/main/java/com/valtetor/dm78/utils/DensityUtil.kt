/*
 * Converts dp values to pixels and reads the screen width, both from the context's display
 * metrics.
 */
package com.valtetor.dm78.utils

import android.content.Context

/**
 * 尺寸换算和屏幕宽度
 */
object DensityUtil {

    /** dp 转 px，四舍五入 */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: at density 2.75, 10 dp gives 27.5 + 0.5
        // = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /** 屏幕宽度（px） */
    @JvmStatic
    fun getScreenW(context: Context): Int = context.resources.displayMetrics.widthPixels
}
