package com.dm78.takephoto.model

import java.lang.reflect.Method

/**
 * One call made on the TakePhoto proxy: kept while the permissions it needs are being asked for,
 * then made again on the proxy once they are granted.
 */
class InvokeParam(val proxy: Any, val method: Method, val args: Array<out Any?>?)
