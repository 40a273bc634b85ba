package com.valtetor.dm78.bean

/**
 * Payload of the dataRefresh and dataRefreshBack bridge calls, sent as Gson JSON: the content id,
 * the app's channel code and an optional floor id.
 */
class DataRefreshBean(
    var oid: Int,
    var channel: String?,
    var fid: String?
)
