package com.dm78.takephoto.permission

import com.dm78.takephoto.app.TakePhoto
import com.dm78.takephoto.model.InvokeParam
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Puts the permission check in front of a TakePhoto: every call on the proxy from bind first goes
 * to the listener, and runs on the delegate unless the listener answers WAIT (the call is then
 * made again through PermissionManager.handlePermissionsResult once the permissions are granted).
 */
class TakePhotoInvocationHandler private constructor(private val listener: InvokeListener) : InvocationHandler {

    private var delegate: TakePhoto? = null

    /** A TakePhoto proxy over delegate. */
    fun bind(delegate: TakePhoto): Any {
        this.delegate = delegate
        return Proxy.newProxyInstance(
            TakePhoto::class.java.classLoader,
            arrayOf(TakePhoto::class.java),
            this
        )
    }

    override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        val type = listener.invoke(InvokeParam(proxy, method, args))
        if (PermissionManager.TPermissionType.WAIT == type) {
            return null
        }
        try {
            return if (args == null) method.invoke(delegate) else method.invoke(delegate, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    companion object {
        @JvmStatic
        fun of(listener: InvokeListener): TakePhotoInvocationHandler = TakePhotoInvocationHandler(listener)
    }
}
