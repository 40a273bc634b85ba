package com.github.dalvalor.krouter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 一次匹配到的跳转：目标页面和从地址里取出的参数（路径参数和查询参数）。
 */
class Request internal constructor(
    private val context: Context,
    val uri: Uri,
    val target: Class<out Activity>,
    val params: Map<String, String>
) {

    /**
     * Starts the target activity with each parameter as an Intent extra of the same name: a whole
     * number as an Int (a Long when too big for an Int), true or false as a Boolean, anything else
     * as a String, since the screens read their ids with getIntExtra.
     */
    fun navigate(): Response {
        val intent = Intent(context, target)
        for ((name, value) in params) {
            val number = value.toLongOrNull()
            when {
                number != null && number in Int.MIN_VALUE..Int.MAX_VALUE -> intent.putExtra(name, number.toInt())
                number != null -> intent.putExtra(name, number)
                value == "true" || value == "false" -> intent.putExtra(name, value.toBoolean())
                else -> intent.putExtra(name, value)
            }
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return Response(this, intent)
    }
}
