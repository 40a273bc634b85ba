/*
 * Says whether a user wants an item or already has it, converting from an integer code and to a
 * localized label.
 */
package com.valtetor.dm78.bean.enum_

import android.content.Context
import com.valtetor.dm78.R

/**
 * 用户得到戳戳类型
 */
enum class UserGetType(val type: Int) {
    TYPE_WANT_GET(1),  //想要
    TYPE_ALREADY_GET(2); //已经有了

    companion object {
        /**
         * Codes start at 1, so 0, null or any other unmatched value yields TYPE_WANT_GET.
         */
        fun buildType(type: Int?): UserGetType {
            UserGetType.values().forEach {
                if (type != null && type == it.type) {
                    return it
                }
            }
            return TYPE_WANT_GET
        }

        /**
         * Only TYPE_ALREADY_GET picks the already-get string; a null context gives an empty label.
         */
        fun getTypeStr(context: Context?, type: UserGetType): String {
            return if (type == TYPE_ALREADY_GET) {
                context?.getString(R.string.mine_already_get_toys) ?: ""
            } else {
                context?.getString(R.string.mine_want_get_toys) ?: ""
            }
        }
    }
}
