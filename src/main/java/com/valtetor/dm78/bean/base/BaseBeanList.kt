/*
 * Response wrapper with a list payload; success() holds only when code is non-null and equals
 * ResultCodes.successCode.
 */
package com.valtetor.dm78.bean.base

import com.valtetor.dm78.api.ResultCodes

/**
 * 基类
 */
data class BaseBeanList<T>(
    var code: Int? = null,
    var message: String? = null,
    var data: List<T>? = null,
) {
    /**
     * code是成功的code就算请求成功
     */
    fun success(): Boolean {
        return (code != null) && ResultCodes.successCode == code
    }
}
