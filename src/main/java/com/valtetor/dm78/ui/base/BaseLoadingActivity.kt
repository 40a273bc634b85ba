/*
 * Wraps each subclass screen in a shared frame that holds a loading overlay, an error view and a
 * content container, and switches which of them is visible. onCreate inflates act_frag_base, puts
 * the view from onCreateContentView into fl_content_base, sends error-view clicks to onRetry, sets
 * up the status bar, then calls initViews. showLoading and showLoadingMessage show the overlay and
 * start its frame animation, and dismissLoading hides it. Page statistics run only after the user
 * has agreed, and onStop and onResume share lastStopTime to decide on a silent refresh.
 */
package com.valtetor.dm78.ui.base

import android.annotation.TargetApi
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.SkinAppCompatDelegateImpl
import androidx.fragment.app.Fragment
import com.baidu.mobstat.StatService
import com.gyf.barlibrary.ImmersionBar
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.base.view.MvpView
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.main.view.activity.MainV2Activity
import com.valtetor.dm78.ui.mine.setting.about.view.CrashInfoActivity
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemBarUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.ReportCrashPopupWindow
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.act_frag_base.*

/**
 * Activity基类
 */
abstract class BaseLoadingActivity : RxLifecycleFragment(), MvpView, RefreshEventListener {

    // Set once in onCreate to the inflated act_frag_base root; subclasses can read it but only
    // this class assigns it.
    protected var rootView: ViewGroup? = null
        private set
    // Simple class name, used as the log tag and returned by both tag and tag2.
    private var className: String? = this.javaClass.simpleName
    // Assigned by initStatusBar or applyStatusBarColor and destroyed in onDestroy; stays null if
    // neither one ran.
    protected var immersionBar: ImmersionBar? = null
        private set

    /**
     * 当前界面是否在后台
     */
    private var inBackground: Boolean = false

    //崩溃信息弹窗
    private var crashPopup: ReportCrashPopupWindow? = null

    /**
     * 深埋点需要区分不同模块时，重写本方法返回模块名称，否则使用activity类名
     */
    protected open fun getPageName(): String = this.javaClass.simpleName

    /**
     * 返回当前的tag
     *
     * @return
     */
    val tag2: String?
        get() {
            return className
        }

    val tag: String?
        get() = className

    // Only consulted when isImmersionEnabled returns false; a non-null value then makes onCreate
    // run status bar setup.
    open fun getStatusBarColor(): Int? = null

    open fun isImmersionEnabled(): Boolean = true

    abstract fun initViews()

    // Delivers the result to the fragment, then recurses depth-first through its child fragments,
    // so nested fragments also get results that onActivityResult only hands to top-level
    // fragments.
    private fun dispatchActivityResultToFragment(fragment: Fragment, requestCode: Int,
                                                 resultCode: Int, data: Intent?) {
        fragment.onActivityResult(requestCode, resultCode, data)
        Log.e(className, "MyBaseFragmentActivity")
        val theFmts = fragment.childFragmentManager.fragments
        if (theFmts != null) {
            for (eachFment in theFmts) {
                if (eachFment != null) {
                    dispatchActivityResultToFragment(eachFment, requestCode,
                            resultCode, data)
                }
            }
        } else {
            Log.e(className, "MyBaseFragmentActivity1111")
        }
    }

    // Replaces immersionBar with a fresh instance bound to this activity and lets SystemBarUtils
    // apply the shared configuration.
    open fun initStatusBar() {
        immersionBar = ImmersionBar.with(this)
        SystemBarUtils.initStatusBar(immersionBar)
    }

    // A null colour leaves everything unchanged; otherwise this rebuilds immersionBar with dark
    // status bar text, fitsSystemWindows and the given colour, and applies them with init.
    protected fun applyStatusBarColor(color: Int?) {
        if (color != null) {
            immersionBar=ImmersionBar.with(this)
            immersionBar?.let {
                it.statusBarDarkFont(true)
                it.fitsSystemWindows(true)
                it.statusBarColor(color)
                it.init()
            }
        }
    }

    @LayoutRes
    open fun getLayoutId(): Int {
        // Zero means no layout, so onCreateContentView returns null.
        return 0
    }

    // Inflated with a null parent and attach false, so onCreate is what adds the view to the
    // content frame.
    open fun onCreateContentView(savedInstanceState: Bundle?): View? {
        return if (getLayoutId() == 0) {
            null
        } else LayoutInflater.from(this).inflate(getLayoutId(), null, false)
    }

    /**
     * 展示加载view，支持显示动态文本
     */
    fun showLoadingMessage(message: String?) {
        // These synthetic views come from act_frag_base, so calling this before onCreate has set
        // the content view fails.
        con_loading.visibility = View.VISIBLE
        tv_loading_msg.visibility = View.VISIBLE
        tv_loading_msg.text = message
        startProgressAnimation()
    }

    /**
     * 显示初始化布局
     */
    protected fun showContentView() {
        try {
            // Acts only when content is not already visible, and then hides the empty and error
            // views. Any failure is logged instead of thrown.
            if (fl_content_base?.visibility != View.VISIBLE) {
                //空布局
                include_empty_view_?.visibility = View.GONE
                //错误布局
                fl_error?.visibility = View.GONE
                //正常布局
                fl_content_base?.visibility = View.VISIBLE
            }
        } catch (t: Throwable) {
            TLog.e(className, t.message)
        }
    }

    /**
     * 显示错误提示，点击会进入页面重新加载数据
     *
     * @param isSpecial 是否是特殊处理
     */
    protected fun showErrorView(isSpecial: Boolean = false) {
        // The error view appears only when isSpecial is true and this is not MainV2Activity. With
        // the default false, as passed from onNetError and showError, nothing changes.
        if (this !is MainV2Activity && isSpecial) {
            fl_error.visibility = View.VISIBLE
            fl_content_base.visibility = View.GONE
        }
    }

    /**
     * 重新加载的事件
     */
    protected open fun onRetry() {
        // Reuses the refresh hook, which is empty here unless a subclass overrides onRefreshing or
        // onRetry.
        onRefreshing()
    }

    // Does not call super. Each top-level fragment, and through dispatchActivityResultToFragment
    // its children, gets the result. A null slot is logged with the request code in hex, so
    // request 16 logs 0x10.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.fragments != null) {
            val size = fragmentManager.fragments.size
            for (index in 0 until size) {
                val fragment = fragmentManager.fragments[index]
                if (fragment == null) {
                    Log.w(className, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode))
                } else {
                    dispatchActivityResultToFragment(fragment, requestCode, resultCode, data)
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same user-agreement check guards statistics in onPause, onResume and onDestroy.
        if (AccountManager.getInstance()?.isUserAgreed()==true) {
            //百度统计
            StatService.start(this)
            StatService.onPageStart(this, this.javaClass.simpleName)
        }
        rootView = LayoutInflater.from(this).inflate(R.layout.act_frag_base, null, false) as ViewGroup
        //塞入内容
        rootView?.findViewById<FrameLayout>(R.id.fl_content_base)?.addView(onCreateContentView(savedInstanceState))
        rootView?.let {
            setContentView(it)
        }
        // The network error view's click leads to onRetry.
        rootView?.findViewById<View>(R.id.view_net_error)?.setOnClickListener {
            onRetry()
        }
        // With immersion enabled, ImmersionBar.isSupportStatusBarDarkFont() decides. Otherwise the
        // status bar is set up only when a subclass supplies statusBarColor.
        if (if (isImmersionEnabled()) {
                    ImmersionBar.isSupportStatusBarDarkFont()
                } else {
                    getStatusBarColor() != null
                }
        ) {
            //初始化状态栏
            initStatusBar()
            SystemBarUtils.setStatusBarFontColor(immersionBar, true)
        }
        supportActionBar?.hide()
        initViews()
        // The application-wide flag is logged and then cleared, so it reads true at most for the
        // first activity created after it was last set.
        TLog.d(className, "isFirst : " + DmApplication.isEnabled())
        if (DmApplication.isEnabled()) {
            DmApplication.setEnabled(false)
        }
        //检测是否有奔溃信息尚未上传，倘若有，则弹窗提示上传
        if (Constants.isShowCrashRecordPopWindow && this !is CrashInfoActivity) {
            crashPopup = ReportCrashPopupWindow(this).show(rootView)
        }
        // Registration comes last in onCreate; onDestroy removes the activity again after
        // super.onDestroy.
        AppActivityManager.getAppManager().addActivity(this)
    }

    /**
     * 无菊花，同时显示内容区域
     */
    fun dismissLoading() {
        // Passing true also makes the content view visible.
        dismissLoading(true)
    }

    override fun onBackPressedSupport() {
        super.onBackPressedSupport()
        dismissLoading()
    }

    /**
     * 无菊花
     */
    override fun dismissLoading(isSpecial: Boolean?) {
        // Errors from view lookups or the drawable cast are printed rather than thrown.
        try {
            if (isSpecial==true) {
                showContentView()
            }
            stopProgressAnimation()
            con_loading.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        // False hides the overlay without changing the visibility of the content.
        dismissLoading(false)
        if (AccountManager.getInstance()?.isUserAgreed()==true) {
            //百度统计
            StatService.onPageEnd(this, this.javaClass.simpleName)
        }
        // Runs postExec on the shared Constants.CALLBACK, if one is set, on every destroy.
        Constants.CALLBACK?.postExec()
        immersionBar?.destroy()
        crashPopup?.dismiss()
        super.onDestroy()
        AppActivityManager.getAppManager().removeActivity(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // On MainV2Activity the back key sends the whole task to the background instead of
        // finishing. Other activities get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            if (this is MainV2Activity) {
                moveTaskToBack(true)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        if (AccountManager.getInstance()?.isUserAgreed()==true) {
            StatService.onPause(this)
            // Page timing uses getPageName, so a subclass override groups pages by module;
            // trackBeginPage in onResume is its pair.
            StatisticsUtils.trackEndPage(applicationContext, getPageName())
        }
    }

    override fun onResume() {
        super.onResume()
        if (AccountManager.getInstance()?.isUserAgreed()==true) {
            StatService.onResume(this)
            StatisticsUtils.trackBeginPage(applicationContext, getPageName())
        }
        if (inBackground) {
            TLog.i(className, "从后台切换到前台了,刷新可见界面的数据")
            //切到后台未超过一个小时，则直接默默刷新数据
            if (System.currentTimeMillis() - lastStopTime < 1 * 60 * 60 * 1000) {
                onForegroundRefresh()
            }
        }
        inBackground = false
        // Once the crash flag is turned off, any popup still showing closes the next time the
        // activity resumes.
        if (!Constants.isShowCrashRecordPopWindow) crashPopup?.dismiss()
    }

    /**
     * 显示异常，如网络问题
     *
     * @param msg
     */
    override fun onNetError(msg: String?) {
        dismissLoading(false)
        ToastUtil.showShortToast(msg)
        showErrorView()
    }

    // No-op hook that onResume calls after a return from the background within the hour.
    protected open fun onForegroundRefresh() {}

    public override fun onStop() {
        super.onStop()
        // Only a real move to the background records the time. Stopping because another activity
        // of the app covers this one clears the flag.
        if (JudgeUtils.isApplicationBroughtToBackground(this)) {
            TLog.i(className, "后台了...")
            inBackground = true
            lastStopTime = System.currentTimeMillis()
        } else {
            TLog.i(className, "木有后台")
            inBackground = false
        }
    }

    // Routes AppCompat view handling through SkinAppCompatDelegateImpl.
    override fun getDelegate(): AppCompatDelegate {
        return SkinAppCompatDelegateImpl.get(this, this)
    }

    /**
     * 隐藏加载中的菊花，不改变内容区域
     */
    open fun hideLoading() {
        // Unlike dismissLoading(), this leaves the content, error and empty views as they are.
        dismissLoading(false)
    }

    // Shows a toast and hides the overlay. showErrorView without arguments leaves the views
    // unchanged.
    override fun showError(errorMsg: String?) {
        ToastUtil.showShortToast(errorMsg)
        dismissLoading(false)
        showErrorView()
    }

    /**
     * 展示当前activity正在加载
     */
    override fun showLoading() {
        // Unlike showLoadingMessage, this hides the message text and makes the content visible
        // under the overlay.
        con_loading.visibility = View.VISIBLE
        tv_loading_msg.visibility = View.GONE
        startProgressAnimation()
        //显示正确内容布局
        showContentView()
    }

    private fun startProgressAnimation() {
        // The cast needs iv_progress to hold an AnimationDrawable. Starting only when it is not
        // running means repeated calls don't restart the animation.
        val animationDrawable = iv_progress.drawable as AnimationDrawable
        if (!animationDrawable.isRunning) {
            animationDrawable.start()
        }
    }

    private fun stopProgressAnimation() {
        val animationDrawable = iv_progress.drawable as AnimationDrawable
        if (animationDrawable.isRunning) {
            animationDrawable.stop()
        }
    }

    // Empty defaults for RefreshEventListener; onRetry reaches onRefreshing.
    override fun onRefreshing() {}

    override fun onLoadMore() {}

    // Holds the background timestamp that onStop writes and onResume compares.
    companion object {
        //记录最后一次处于后台时的最后时间戳，用于后续根据此最后时间戳来判断当前是否需要刷新数据
        private var lastStopTime: Long = 0
    }
}
