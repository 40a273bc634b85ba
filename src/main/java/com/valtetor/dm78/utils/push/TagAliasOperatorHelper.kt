package com.valtetor.dm78.utils.push

import android.content.Context
import cn.jpush.android.api.JPushInterface

/**
 * Sets and deletes this device's JPush alias (the user id, so that pushes can be sent to a user),
 * after JPush's own TagAliasOperatorHelper: a [TagAliasBean] says what to do, handleAction does
 * it under the caller's sequence number.
 */
class TagAliasOperatorHelper private constructor() {

    /** One alias or tag operation. */
    class TagAliasBean {
        /** ACTION_SET or ACTION_DELETE. */
        var action: Int = 0
        var alias: String? = null
        /** True for an alias operation; tags are not used by this app. */
        var isAliasAction: Boolean = false

        override fun toString(): String =
            "TagAliasBean(action=$action, alias=$alias, isAliasAction=$isAliasAction)"
    }

    /** Runs bean's alias operation; anything else (a null bean, tags, other actions) is ignored. */
    fun handleAction(context: Context, sequence: Int, bean: TagAliasBean?) {
        if (bean == null || !bean.isAliasAction) {
            return
        }
        val appContext = context.applicationContext ?: context
        when (bean.action) {
            ACTION_SET -> if (!bean.alias.isNullOrEmpty()) {
                JPushInterface.setAlias(appContext, sequence, bean.alias)
            }
            ACTION_DELETE -> JPushInterface.deleteAlias(appContext, sequence)
        }
    }

    companion object {
        const val ACTION_SET = 2
        const val ACTION_DELETE = 3

        private val INSTANCE: TagAliasOperatorHelper by lazy { TagAliasOperatorHelper() }

        @JvmStatic
        fun getInstance(): TagAliasOperatorHelper = INSTANCE
    }
}
