/*
 * Receives each authorization outcome as an Android Message rather than as parsed values.
 */
package com.valtetor.dm78.utils.login

import android.os.Message

interface IThirdLoginPlatformActionCallback {
    fun onAuthComplete(message: Message)

    fun onAuthCancel(message: Message)

    fun onAuthError(message: Message)
}
