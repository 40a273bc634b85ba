/*
 * Parses strings to Int or Long and returns null instead of throwing. Empty input gives null
 * without parsing, and a failed parse is logged and gives null, so "12a".parseIntOrNull() gives
 * null.
 */
@file:JvmName("SafeParseKt")

package com.valtetor.dm78.listutil

import android.text.TextUtils
import com.valtetor.dm78.utils.TLog

/**
 * description 安全的类型转换
 */

/**
 * 空字符串返回 null，转换失败时记录日志并返回 null
 */
private fun <T> String?.callSafely(function: () -> T?): T? {
    if (TextUtils.isEmpty(this)) return null
    return kotlin.runCatching {
        function()
    }.onFailure {
        TLog.e("TAG", "convertType onFailure Throwable = ${it.message}")
    }.getOrNull()
}

/**
 * 转换为 Int
 */
fun String.parseIntOrNull() = callSafely { this.toInt() }

/**
 * 转换为 Long
 */
fun String.parseLongOrNull() = callSafely { this.toLong() }
