package com.valtetor.dm78.ui.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Fragment built from getLayoutRes() and set up in initViews(); loadDataIfNeeded() runs each time the
 * fragment is shown to the user (resumed while visible, or made the visible page of a pager).
 */
abstract class BaseFragment2 : BaseFragment() {

    @LayoutRes
    abstract fun getLayoutRes(): Int

    /**
     * 初始化界面
     */
    open fun initViews() {}

    /**
     * 界面对用户可见时加载数据
     */
    open fun loadDataIfNeeded() {}

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun initData() {
        initViews()
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            loadDataIfNeeded()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            loadDataIfNeeded()
        }
    }
}
