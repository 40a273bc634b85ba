/*
 * Holds a response code, message and typed payload; isSuccess holds only when code equals
 * ResultCodes.successCode.
 */
package com.valtetor.dm78.bean.base

import com.valtetor.dm78.api.ResultCodes

/**
 * 基类
 */
open class BaseBean<T>(
    var code: Int? = null,
    var message: String? = null,
    var data: T? = null,
) {
    /**
     * code是成功的code就算请求成功
     */
    fun isSuccess(): Boolean {
        return (code != null) && (ResultCodes.successCode == code)
    }
}
