package com.github.dalvalor.krouter

import android.content.Intent

/**
 * 一次跳转的结果：请求和打开目标页面用的 Intent。
 */
class Response(val request: Request, val intent: Intent)
