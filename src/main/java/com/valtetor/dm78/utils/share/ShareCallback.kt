/*
 * Share outcome hooks, where cancel and error default to no-ops.
 */
package com.valtetor.dm78.utils.share

import com.valtetor.dm78.bean.ShareBean

interface ShareCallback {
    fun onShareComplete(shareBean: ShareBean)
    fun onShareCancel(){}
    fun onShareError(){}
}
