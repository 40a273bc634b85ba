/*
 * Base for content fragments that wrap the subclass view in a shared root layout with content,
 * empty and error areas, and send loading and error display to the hosting BaseActivity.
 * onCreateView inflates the root, puts createContentView's result into fl_content_base and wires
 * the net-error view to retryLoad. onActivityCreated then sets up the status bar if enabled, calls
 * initData and shows the title view only outside night skin. Errors hide loading without restoring
 * the content area and show a toast. onDestroy hides loading, destroys the status bar helper and
 * unregisters from the application helper.
 */
package com.valtetor.dm78.base.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.gyf.barlibrary.ImmersionBar
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.mine.adapter.MineFragment
import com.valtetor.dm78.ui.base.BaseLoadingActivity as BaseActivity
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.refresh.RefreshEventListener

abstract class BaseContentFragment : RootFragment(), MvpView, RefreshEventListener {

    /**
     * Runtime subclass name, used by showContentView when it logs a failure.
     */
    val logTag = this.javaClass.simpleName

    /**
     * 上下文，在{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}中获取
     */
    protected var appContext: Context? = null
        private set

    /**
     * 沉浸式状态栏助手
     */
    protected var statusBarHelper: ImmersionBar? = null
        private set

    /**
     * Fragment外面包裹的根Layout，切换主题用
     */
    protected var contentContainer: ViewGroup? = null
        private set

    /**
     * Passing true also switches back to the content area; false or null only hides the host's
     * loading indicator, and a host that is not a BaseActivity hides nothing.
     */
    override fun dismissLoading(b: Boolean?) {
        if (b == true) {
            showContentView()
        }
        val act = activity
        if (act is BaseActivity) {
            act.dismissLoading()
        }
    }

    fun dismissLoading() {
        dismissLoading(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Status bar setup runs before initData, and only when a subclass overrides
        // isStatusBarEnabled to return true.
        if (isStatusBarEnabled()) {
            setupStatusBar()
        }
        initData()
        contentContainer?.findViewById<View>(R.id.view_ge_common_title)?.let {
            ViewUtils2.setVisibleOrGone(it, !Utils.isNightSkin())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 初始化时获取上下文
        appContext = inflater.context

        // 获取根布局
        contentContainer = LayoutInflater.from(context).inflate(R.layout.act_frag_base, null, false) as ViewGroup

        // If the root has no fl_content_base, createContentView is never called and the fragment
        // shows only the shared root.
        val containerView = contentContainer?.findViewById<FrameLayout>(R.id.fl_content_base)
        //往基本contentview
        containerView?.let {
            containerView.addView(createContentView(inflater, container, savedInstanceState))
        }

        // A tap on the network-error view calls retryLoad, which by default calls the empty
        // onRefreshing, so a subclass has to override one of them for retry to have an effect.
        contentContainer?.findViewById<View>(R.id.view_net_error)?.setOnClickListener {
            retryLoad()
        }

        return contentContainer
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passes false so only the host's loading indicator is hidden; the content area is not
        // touched while the fragment is being destroyed.
        dismissLoading(false)
        statusBarHelper?.destroy()

        activity?.let {
            DmApplication.getHelper(it.baseContext)?.unregister(this)
        }

    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    override fun onLoadMore() {}

    /**
     * Same path as showError: hide loading without showing content, toast the message, then run
     * onErrorHandled.
     */
    override fun onNetError(message: String?) {
        dismissLoading(false)
        ToastUtil.showShortToast(message)
        onErrorHandled()
    }

    /**
     * 刷新数据
     */
    override fun onRefreshing() {}

    /**
     * 设置并初始化状态栏控制
     */
    protected open fun setupStatusBar() {
        // The first attempt reuses an existing helper. If it fails, the host activity initialises
        // its own bar, a fresh helper is created, and SystemBarUtils runs unless
        // handleStatusBarFallback returns true. A host that is not a BaseActivity makes the cast
        // throw, and the inner catch only prints it.
        try {
            //初始化助手
            if (statusBarHelper == null) {
                statusBarHelper = ImmersionBar.with(this)
            }
            SystemBarUtils.initStatusBar(statusBarHelper)
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                (activity as BaseActivity?)?.initStatusBar()
                //再次尝试创建
                statusBarHelper = ImmersionBar.with(this)
                if (!handleStatusBarFallback(statusBarHelper)) {
                    SystemBarUtils.initStatusBar(statusBarHelper)
                }
            } catch (e2: Exception) {
                e2.printStackTrace()
            }

        }

    }

    /**
     * Default false, so setupStatusBar never runs unless a subclass opts in.
     */
    open fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * 网络请求失败时调用
     *
     * @param message 错误信息
     */
    override fun showError(message: String?) {
        dismissLoading(false)
        ToastUtil.showShortToast(message)
        onErrorHandled()
    }

    override fun showLoading() {
        val act = activity
        if (act is BaseActivity) {
            act.showLoading()
        }
    }

    /**
     * 创建内容布局
     */
    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View

    /**
     * 恢复加载，加载失败点击重试加载
     */
    open fun retryLoad() {
        onRefreshing()
    }

    /**
     * 处理状态栏使用沉浸式失败后的备用方法，一般为适配情况做处理，默认不设置任何调整
     *
     * @param helper 状态栏助手
     * @return true说明因此被处理过，导致无需在调用SystemBarUtils.initStatusBar(statusBarHelper)了
     */
    protected open fun handleStatusBarFallback(helper: ImmersionBar?): Boolean {
        // The default false means the fallback always ends with SystemBarUtils.initStatusBar.
        return false
    }

    /**
     * 显示正式内容区域，隐藏其他装饰数据区域
     * 使用前提：已获取根布局
     */
    protected fun showContentView() {
        // Uses the fragment's view, so before the view exists or after it is destroyed the safe
        // calls change nothing; any Throwable is logged under logTag.
        try {
            view?.findViewById<View>(R.id.include_empty_view_)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.fl_error)?.visibility = View.GONE
            view?.findViewById<FrameLayout>(R.id.fl_content_base)?.visibility = View.VISIBLE
        } catch (e: Throwable) {
            TLog.e(logTag, e.message)
        }
    }

    /**
     * 显示空数据View
     * 使用前提：已获取根布局
     */
    protected fun showEmptyView() {
        // requireView throws IllegalStateException when there is no view; this only shows the
        // empty view and leaves the content and error areas as they are.
        requireView().findViewById<View>(R.id.include_empty_view_)?.visibility = View.VISIBLE
    }

    /**
     * 显示空数据View，withOffset为true时底部留出间距
     */
    protected fun showEmptyViewWithOffset(withOffset: Boolean) {
        showEmptyView()
        if (withOffset) {
            // With an offset, the bottom padding is the dp_350 dimension; false resets the padding
            // to 0 so an earlier offset does not remain.
            requireView().findViewById<View>(R.id.include_empty_view_)?.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.dp_350))
        } else {
            requireView().findViewById<View>(R.id.include_empty_view_)?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * 出现错误后（网络错误或者数据为空），依据情况做处理
     */
    protected fun onErrorHandled() {
        val showRightActive = this is MineFragment
    }

    /**
     * 手动告知外界行为正在执行中
     */
    protected fun showActivityMessage(message: String?) {
        // Only a BaseActivity host shows the message; other hosts ignore it.
        val act = activity
        if (act is BaseActivity) {
            act.showLoadingMessage(message)
        }
    }
}
