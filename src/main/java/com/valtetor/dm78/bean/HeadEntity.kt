/*
 * Mutable header holding nullable error and version strings plus an integer alert that defaults to
 * 0.
 */
package com.valtetor.dm78.bean

class HeadEntity {
    var errCode: String? = null //错误码
    var errInfo: String? = null //错误信息
    var version: String? = null //接口版本号
    var alert = 0
}
