/*
 * Holds an order response: body, trade_no and price are required, while out_trade_no, code and msg
 * may be absent.
 */
package com.valtetor.dm78.bean

data class AliPayOrderResponse(val body: String,
                               val trade_no: String,
                               val out_trade_no: String?,
                               val price:  String,
                               val code:  Int?,
                               val msg:  String?)
