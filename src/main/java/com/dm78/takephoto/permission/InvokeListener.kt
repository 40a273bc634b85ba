package com.dm78.takephoto.permission

import com.dm78.takephoto.model.InvokeParam

/**
 * Told of each call on the TakePhoto proxy before it runs: returns whether the permissions the
 * call needs are there (WAIT holds the call back until they are granted).
 */
interface InvokeListener {
    fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType
}
