/*
 * Serializable description of a floating icon, whose getImageSize converts the first two size
 * entries from dp to pixels using the application context.
 */
package com.valtetor.dm78.bean

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.utils.DensityUtil
import java.io.Serializable

/**
 * 介绍: 浮动ICON
 */
data class FloatIcon(
    /**
     * 图片url
     */
    val image: String?,
    /**
     * 图片尺寸
     */
    val size: List<Float?>?,
    /**
     * 是否是动图
     */
    val is_gif: Boolean?,
    val fold: Float?,
    val edge: String?,
    /**
     * 位置
     */
    val position: Float?,
    /**
     * 是否可以拖动
     */
    val drag: Boolean?,
    /**
     * 跳转uri
     */
    val uri: String?,
    /**
     * 开始时间
     */
    val start_time: Long?,
    /**
     * 结束时间
     */
    val end_time: Long?
) : Serializable {
    fun getImageSize(): Pair<Int, Int> {
        // At least two entries are needed; a null or shorter size yields (0, 0), and a null first
        // or second entry throws NullPointerException.
        return if (size != null && size.size > 1) {
            // Entries past the second are ignored, so size [40, 20, 5] gives dip2px of 40 and 20.
            val width = DensityUtil.dip2px(DmApplication.staticApplication, size[0]!!)
            val height = DensityUtil.dip2px(DmApplication.staticApplication, size[1]!!)
            Pair(width, height)
        } else {
            Pair(0, 0)
        }
    }
}
