package com.valtetor.dm78.ui.base.fragment

import android.content.Context
import com.valtetor.dm78.base.dialog.BaseContentFragment

/**
 * Content fragment of the newer screens: BaseContentFragment with its class name for logs, the host
 * context and hideLoading().
 */
abstract class BaseFragment : BaseContentFragment() {

    val className: String = javaClass.simpleName

    /**
     * The host activity, or the inflater's context while the fragment is detached.
     */
    protected val hostContext: Context?
        get() = activity ?: appContext

    /**
     * 隐藏加载中的菊花
     */
    open fun hideLoading() {
        dismissLoading(false)
    }
}
