package com.valtetor.dm78.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * 腾讯移动分析（MTA）的封装：init 开始统计，之后的自定义事件才会上报。
 * The MTA SDK stand-in has only StatConfig (set by the caller), so the events are sent through the
 * app's Umeng analytics (MobclickAgent), the channel of its other custom events.
 */
object MTA {

    /** 首页小程序推荐位点击，参数 type 为推荐位 */
    private const val EVENT_MINI_RECOMMEND_CLICK = "mta_mini_recommend_click"

    private var started = false

    @JvmStatic
    fun init(@Suppress("UNUSED_PARAMETER") context: Context) {
        started = true
    }

    /** 小程序推荐位点击 */
    @JvmStatic
    fun eventMiniRecommendClick(context: Context, type: String) {
        if (!started) return
        MobclickAgent.onEventObject(context, EVENT_MINI_RECOMMEND_CLICK, mapOf<String, Any>("type" to type))
    }
}
