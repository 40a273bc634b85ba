/*
 * Holds a message naming a handler, with an id-and-type payload and a callback id.
 */
package com.valtetor.dm78.bean

data class YYMsgBean(
    var handlerName: String?,
    var data: Data?,
    var callbackId: String?
) {
    data class Data(
        var id: String?,
        var type: String?
    )
}
