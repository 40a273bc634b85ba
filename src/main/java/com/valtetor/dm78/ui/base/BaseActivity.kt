package com.valtetor.dm78.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes

/**
 * BaseLoadingActivity with the hooks most screens fill in: the content comes from getLayoutRes() or
 * createContentView(), the views are set up in initViews() (by default init()), and
 * the status bar takes getStatusBarColorRes() (or getToolbarColor()), or is transparent when
 * isImmersive() is true.
 */
abstract class BaseActivity : BaseLoadingActivity() {

    private var contentView: View? = null

    /**
     * 内容布局，0 表示由 createContentView 提供
     */
    @LayoutRes
    open fun getLayoutRes(): Int = 0

    override fun getLayoutId(): Int = getLayoutRes()

    /**
     * 创建内容布局，默认载入 getLayoutId()
     */
    open fun createContentView(savedInstanceState: Bundle?): View? {
        return super.onCreateContentView(savedInstanceState)
    }

    override fun onCreateContentView(savedInstanceState: Bundle?): View? {
        contentView = createContentView(savedInstanceState)
        return contentView
    }

    /**
     * The view that createContentView returned, or the whole frame when there is none.
     */
    fun getContentView(): View? = contentView ?: rootView

    /**
     * 状态栏颜色（颜色资源 id），null 时使用默认的白色状态栏
     */
    open fun getStatusBarColorRes(): Int? = getToolbarColor()

    open fun getToolbarColor(): Int? = null

    /**
     * true: the status bar is transparent and the content is drawn under it.
     */
    override fun isImmersive(): Boolean = false

    override fun getStatusBarColor(): Int? = getStatusBarColorRes()

    override fun initStatusBar() {
        val color = getStatusBarColorRes()
        if (isImmersive()) {
            super.initStatusBar()
            immersionBar?.statusBarColor(android.R.color.transparent)?.fitsSystemWindows(false)?.init()
        } else if (color != null) {
            applyStatusBarColor(color)
        } else {
            super.initStatusBar()
        }
    }

    override fun initViews() {
        init()
    }

    /**
     * 初始化界面，initViews 调用
     */
    protected open fun init() {}

    /**
     * 重新加载当前页面的数据
     */
    open fun refreshPage() {
        onRefreshing()
    }
}
