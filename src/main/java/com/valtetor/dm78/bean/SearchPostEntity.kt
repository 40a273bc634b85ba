/*
 * Mutable holder whose code, message and SearchBean.DataBean stay null until set; code is a String
 * here.
 */
package com.valtetor.dm78.bean

class SearchPostEntity {
    internal var code: String? = null
    internal var message: String? = null
    internal var data: SearchBean.DataBean? = null
}
