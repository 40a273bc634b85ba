/*
 * Reply wrapper whose data is typed Any, passed straight to BaseBean.
 */
package com.valtetor.dm78.bean

import com.valtetor.dm78.bean.base.BaseBean

class CommonDataBean(code: Int?, message: String?, data: Any?) :
    BaseBean<Any>(code, message, data) {
}
