/*
 * Wraps a code, a message and an AssembleDetailDataBean whose type argument is fixed to Any.
 */
package com.valtetor.dm78.bean

/**
 * @desc: 拼装页面
 */
class AssembleDetailEntity {

    var code: String? = null
    var message: String? = null
    var data: AssembleDetailDataBean<Any>? = null

}
