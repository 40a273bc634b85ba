/*
 * Shows the detail page for one item, identified by ctId from the intent, inside a BridgeWebView
 * that loads a local HTML asset in a day or night variant. Native code and the page talk both
 * ways. Native code calls page handlers such as dataRefresh, touchCollection and gotoCommentArea,
 * and the page calls the handlers registered here or the @JavascriptInterface methods exposed as
 * "android". Two fields carry shared state. replyId is refreshed from the page's "fen" value and
 * passed to the comment screen. isCollected is kept in step by the cached collection map, RxBus
 * events and the page's collect callback. initViews must run before anything else, because it sets
 * ctId and webView, registers handlers, loads the page and makes the first data request.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.content.Intent
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.core.config.AppConfig
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.bean.CtCollectBusBean
import com.valtetor.dm78.bean.DataRefreshBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.ImageModel
import com.valtetor.dm78.bean.NotProguard
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.ScoreEntity
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.bean.jsmodel.AdvertismentBean
import com.valtetor.dm78.bean.jsmodel.RefreshFinish
import com.valtetor.dm78.bean.jsmodel.ReplyBean
import com.valtetor.dm78.bean.jsmodel.Report
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.model.jsmodel.UserId
import com.valtetor.dm78.model.jsmodel.ViewAuthor
import com.valtetor.dm78.common.coroutine.ScopeHolder
import com.valtetor.dm78.ui.base.BaseShareActivity
import com.valtetor.dm78.ui.post.contract.ForumPostView
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.presenter.ForumPostListPresenter
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.ShareContract
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.activity_vocabulary_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rx.Subscription

/**
 * Acts as the view for ForumPostListPresenter, supplies share text and URLs to the base share
 * activity, and receives pull-to-refresh events from easylayout.
 */
@NotProguard
class ActivityCtDetail : BaseShareActivity(),
        View.OnClickListener,
        ForumPostView,
        ShareContract.IView,
        RefreshEventListener {


    /**
     * Created in initViews with this activity as its view; in this class it is only used to send
     * reports.
     */
    protected var presenter: ForumPostListPresenter? = null
        private set
    /**
     * Defaults to 1 here and as the intent fallback; it is sent as oid in every data-refresh
     * payload and is used to match collection events.
     */
    private var ctId = 1

    private var title: String? = null


    /**
     * Integer part of the page's "fen" string, for example "12.0" becomes 12; it is passed as the
     * reply id whenever the comment screen opens.
     */
    private var replyId = 0
    protected val gson = Gson()

    /**
     * Holds the coroutine started by callTouchCollectionFromJs so that onPause can cancel it.
     */
    private var job: Job? = null
    private lateinit var webView: BridgeWebView
    private var isCollected: Boolean = false
    private val scope = ScopeHolder()
    private var subscription: Subscription? = null
    private var collectToysSubscription: Subscription? = null

    /**
     * Sends {oid, channel code, null fid} to the page's dataRefresh handler. The reply is parsed
     * as ScoreEntity to update replyId, then the loading view is hidden and easylayout's refresh
     * is finished. It is called from initViews and from onRefreshing.
     */
    private fun requestDataRefresh() {
        webView.callHandler("dataRefresh", buildDataRefreshJson(ctId, null), object : CallBackFunction {
            override fun onCallBack(data: String) {
                val result = gson.fromJson(data, ScoreEntity::class.java)
                val fen = result?.fen
                if (!TextUtils.isEmpty(fen)) {
                    // Going through Double accepts both "7" and "7.0", and both yield 7.
                    replyId = (fen?.toDouble())?.toInt()!!
                }
                hideLoading()
                easylayout.allComplete(0)
            }
        })
    }

    /**
     * Used after returning from the comment screen; it passes no callback, so the loading view and
     * easylayout are left as they are.
     */
    private fun requestDataRefreshBack() {
        webView.callHandler("dataRefreshBack", buildDataRefreshJson(ctId, null), null)
    }

    /**
     * Called in initViews before loadUrl, so every handler is in place when the page starts
     * calling them.
     */
    private fun registerJsHandlers() {
        registerTapAvatarHandler()
        registerReportHandler()
        registerRefreshOverHandler()
        registerViewAuthorHandler()
        registerBigImageHandler()
        registerOpenAndroidUrlHandler()
        registerReplyHandler()
        registerOpenUrlHandler()
    }

    private fun registerOpenUrlHandler() {
        // The payload is parsed as AdvertismentBean, and its type and id are handed to
        // JudgeUtils.judgeJumpType to choose where to navigate; any exception there is only
        // printed.
        webView.registerHandler("openURLiOSHandler") { data, _ ->
            TLog.d(tag, "refreshOver data : $data")
            val advertismentBean = gson.fromJson(data, AdvertismentBean::class.java)
            if (advertismentBean != null) {
                try {
                    val id = advertismentBean.id
                    val type = advertismentBean.type
                    JudgeUtils.judgeJumpType(type, id, this@ActivityCtDetail, "")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Opens the comment screen as a reply of type typeKb, and only for a logged-in user. id is oid
     * when oid is non-empty, otherwise ctId. If parsing oid throws, id stays -1 and fid stays 0;
     * if only fid fails, id is kept and fid stays 0.
     */
    private fun registerReplyHandler() {
        webView.registerHandler("replaySomeOne") { data, _ ->
            TLog.d(tag, "refreshOver data : $data")
            val replyBean = gson.fromJson(data, ReplyBean::class.java)
            if (replyBean != null) {
                var id = -1
                var fid = 0
                try {
                    val oid = replyBean.oid
                    id = if (oid != null && !TextUtils.isEmpty(oid)) (oid.toInt()) else this@ActivityCtDetail.ctId
                    fid = (replyBean.fid.toInt())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (SessionCache.peekInstance()?.checkLogin(this@ActivityCtDetail) == true) {
                    DIntent.showCommentActivityForResult(this@ActivityCtDetail, id, fid, replyId, replyBean.replyName, CommentPresenter.typeKb)
                }
            }
        }
    }

    /**
     * The page's own signal that it has finished refreshing; it applies the same replyId update
     * and UI completion as the requestDataRefresh callback.
     */
    private fun registerRefreshOverHandler() {
        webView.registerHandler("refreshOver") { data, _ ->
            TLog.d(tag, "refreshOver data : $data")
            val refreshFinish = gson.fromJson(data, RefreshFinish::class.java)
            val fen = refreshFinish.fen
            if (!TextUtils.isEmpty(fen)) {
                replyId = (fen?.toDouble())?.toInt()!!
            }
            hideLoading()
            easylayout.allComplete(0)
        }
    }

    /**
     * Opens the profile screen for the userid the page sends.
     */
    private fun registerTapAvatarHandler() {
        webView.registerHandler("tapUserAvatar") { data, _ ->
            TLog.d(tag, "tapUserAvatar data : $data")
            val userId = gson.fromJson(data, UserId::class.java)
            if (userId != null) {
                DIntent.userIndex(this@ActivityCtDetail, userId.userid)
            }
        }
    }

    /**
     * A null or empty message becomes "" before the presenter sends the report, which happens only
     * after the login check passes.
     */
    private fun registerReportHandler() {
        webView.registerHandler("report") { data, _ ->
            TLog.d(tag, "report data : $data")
            val report = gson.fromJson(data, Report::class.java)
            if (report != null) {
                var message: String? = report.message
                if (TextUtils.isEmpty(message)) {
                    message = ""
                }
                if (SessionCache.peekInstance()?.checkLogin(this@ActivityCtDetail) == true) {
                    presenter?.report(report.type, message, report.reportId)
                }

            }
        }
    }

    private fun registerViewAuthorHandler() {
        webView.registerHandler("viewAuthor") { data, _ ->
            TLog.d(tag, "viewAuthor data : $data")
            val viewAuthor = gson.fromJson(data, ViewAuthor::class.java)

        }
    }

    /**
     * Passes the image list and the tapped index to the image viewer.
     */
    private fun registerBigImageHandler() {
        webView.registerHandler("bigImageHandler") { data, _ ->
            val imageModel = gson.fromJson(data, ImageModel::class.java)
            DIntent.showImage(this@ActivityCtDetail, imageModel.imgs, imageModel.index)
        }
    }

    /**
     * Reuses ForumPostListActivity.OpenUrlBean; a missing url opens the web screen with an empty
     * string.
     */
    private fun registerOpenAndroidUrlHandler() {
        webView.registerHandler("openURLAndroidHandler") { data, _ ->
            TLog.d(tag, "openURLAndroidHandler data : $data")
            val openUrlBean = gson.fromJson(data, ForumPostListActivity.OpenUrlBean::class.java)
            DIntent.showWebActivity(this@ActivityCtDetail, openUrlBean.url ?: "")
        }
    }

    override fun getStatusBarColorRes(): Int? = R.color.white

    override fun getLayoutRes(): Int {
        return R.layout.activity_vocabulary_detail
    }

    override fun initViews() {
        super.initViews()
        // Read first, because the handlers, setupViews and requestDataRefresh all use it.
        ctId = intent.getIntExtra(Constants.CT_ID, 1)
        title = intent.getStringExtra(Constants.VOCABULARY_TITLE)
        presenter = ForumPostListPresenter(this)
        webView = findViewById(R.id.wb_view)
        WebViewUtils.initWebView(webView, NightSkinWebViewClient(findViewById(R.id.wb_view)),null)
        // Exposes this activity under the name "android", so page scripts can call the two
        // @JavascriptInterface methods below.
        webView.addJavascriptInterface(this, "android")
        registerJsHandlers()
        // The night-skin setting picks which bundled HTML page is loaded.
        var url = if (Utils.isNightSkin()) {
            "file:///android_asset/toyDetailsNight.html"
        } else {
            "file:///android_asset/toyDetails.html"
        }
        webView.loadUrl(url)
        setupViews()
        fl_surprise_egg.setOnClickListener {
            DIntent.showSearchLabelActivity(this)
        }

        // Only pull-to-refresh is enabled; onLoadMore is therefore never needed.
        easylayout.setEnableLoadMore(false)
        easylayout.setRefreshEventListener(this)
        requestDataRefresh()
    }

    override fun getPageName(): String {
        return resources.getString(R.string.vocabulary_detail_page_name)
    }

    /**
     * requestCode and data are not checked, so any launched screen that returns result code 1 or 2
     * triggers requestDataRefreshBack.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1, 2 -> {
                requestDataRefreshBack()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.et_commment -> {
                DIntent.showCommentActivityForResult(this, ctId, -1, replyId, "", CommentPresenter.typeCt)
            }
            R.id.iv_collect -> {
                // When the item is not yet collected, collecting goes through the page after a
                // login check; when it is already collected, the tap opens the collected-items
                // list instead.
                if (!isCollected) {
                    if (SessionCache.peekInstance()?.checkLogin(this) == true) {
                        callTouchCollection()
                    }
                } else {
                    DIntent.showCollectedToysActivity(this)
                }
            }
            R.id.view_show_comment -> {
                callCommentViewClickListener()
            }
        }
    }

    override fun onCollectSuccess(data: CollectBean, isCollect: Boolean) {}

    /**
     * Destroys the WebView and unsubscribes both subscriptions created in setupViews, so their
     * callbacks stop touching this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        webView.destroy()
        subscription?.unsubscribe()
        collectToysSubscription?.unsubscribe()
    }

    override fun onLoadMore() {
    }

    override fun onPause() {
        super.onPause()
        // Cancelling here keeps a pending animation or toast from the collect coroutine from
        // running while the screen is paused.
        job?.cancel()
        job = null
    }

    override fun onRefreshing() {
        requestDataRefresh()
    }

    /**
     * On ResultCode.SUCCESS it reloads the page data and toasts errcode; otherwise it toasts
     * head.errInfo.
     */
    override fun onReplySuccess(result: ResultResponse?) {
        result?.let {
            val data: String? = if (it.rs == ResultCode.SUCCESS) {
                onRefreshing()
                result.errcode
            } else {
                result.head.errInfo
            }
            ToastUtil.showShortToast(data)
        }
    }

    override fun onShareCancel() {

    }

    override fun onShareComplete() {

    }

    override fun onShareError() {
        ToastUtil.showShortToast(getString(R.string.share_error))
    }

    override fun onSuccess(model: ForumPostListModel) {}

    override fun onUploadFailed() {}

    override fun onUploadPicAllSuccess() {}

    override fun onUploadSuccess(model: UploadPic?) {}

    override fun onReloadData() {
        super.onReloadData()
    }

    /**
     * Uses the same toast choice as onReplySuccess but does not refresh; the string template turns
     * a null value into "null".
     */
    override fun reportSuccess(result: ResultResponse?) {
        result?.let {
            val data = if (it.rs == ResultCode.SUCCESS) {
                result.errcode
            } else {
                result.head.errInfo
            }
            ToastUtil.showShortToast("$data")
        }

    }

    override fun getAppName(): String? {
        // Uses the title from the intent when present, otherwise the default detail string;
        // getShareText reuses this value.
        return title ?: getString(R.string.ct_detail)
    }

    override fun showUploadFileMsg(msg: String) {}
    override fun getTitleUrl(): String? {
        // The share link is built from ctId alone.
        return Constants.getCtShareTitleUrl(ctId)
    }


    override fun getShareText(): String? {
        return getAppName()
    }

    private fun setupViews() {
        getSearchLayout()?.visibility = View.GONE
        getShareIcon()?.visibility = View.GONE
        iv_collect.imageAssetsFolder = "anim"
        iv_collect.setAnimation(R.raw.collect)
        val layoutParam = et_commment.layoutParams as ConstraintLayout.LayoutParams
        // Sets the comment field's end margin to the dp_22 dimension, converted to whole pixels.
        layoutParam.marginEnd = resources.getDimension(R.dimen.dp_22).toInt()
        et_commment.layoutParams = layoutParam
        tv_title.text = resources.getString(R.string.ct_detail)
        iv_title_point.visibility = View.GONE
        inclu_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white))
        et_commment.setBackgroundResource(R.drawable.bg_comment_edit_txt)
        // TYPE_NULL stops the field from taking typed text, so it behaves like a button that opens
        // the comment screen.
        et_commment.inputType = InputType.TYPE_NULL
        et_commment.setSelection(et_commment.text.length)
        // The comment screen opens only when the field gains focus, not when it loses it.
        et_commment.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                DIntent.showCommentActivityForResult(this,
                        ctId, -1, replyId, "", CommentPresenter.typeCt)
            }
        }
        et_commment.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        view_show_comment.visibility = View.VISIBLE
        view_show_comment.setOnClickListener(this)
        fl_share.setOnClickListener {
            showShareDialog()
        }
        tv_show_category.setOnClickListener {
            callJsShow()
        }

        // Loads the cached collection map. If it holds the key ctId as a string, the item is
        // marked collected and the animation plays; a load error is shown as a toast.
        collectToysSubscription = SessionCache.peekInstance()?.loadCollectToys()?.subscribe({ map ->
            run {
                TLog.d(this.tag, Thread.currentThread().name)
                if (map?.map?.containsKey(ctId.toString()) == true) {
                    isCollected = true
                    playCollectAnimation()
                }
            }
        }, { e -> ToastUtil.showShortToast(e?.message) })

        // Events from other screens for the same ctid keep the icon and isCollected in step;
        // events for other ids are ignored.
        subscription = RxBus.getInstance().getEvent(CtCollectBusBean::class.java)
                .subscribe { data ->
                    if (data.ctid == ctId) {
                        if (data.isCollected) {
                            playCollectAnimation()
                            isCollected = true
                        } else {
                            stopCollectAnimation()
                            isCollected = false
                        }
                    }
                }

    }

    private fun callJsShow() {
        // Calls the page's global show function with an empty string argument through a
        // javascript: URL.
        webView.loadUrl("javascript:show('')")
    }
    /**
     * 点击收藏
     */
    private fun callTouchCollection() {
        // The reply is ignored. isCollected only changes in callTouchCollectionFromJs and in the
        // two subscriptions set up in setupViews.
        webView.callHandler("touchCollection", "", object : CallBackFunction {
            override fun onCallBack(data: String) {

            }
        })
    }

    private fun playCollectAnimation() {
        iv_collect.playAnimation()
    }

    private fun stopCollectAnimation() {
        // Resetting progress to 0 returns the animation to its first frame after cancelling.
        iv_collect.cancelAnimation()
        iv_collect.progress = 0f
    }

    private fun buildDataRefreshJson(oid: Int, fid: String?): String {
        // Bundles the id with the app's channel code and an optional fid, then serializes the bean
        // with Gson.
        val dataRefreshBean = DataRefreshBean(oid, AppConfig.getChannelCode(), fid)
        return gson.toJson(dataRefreshBean)
    }

    private fun callCommentViewClickListener() {
        // Asks the page's gotoCommentArea handler to act; the callback does nothing.
        webView.callHandler("gotoCommentArea", "", object : CallBackFunction {
            override fun onCallBack(data: String?) {

            }
        })
    }
    /**
     * Opens the in-app search screen with the item title from the page and logs a click event; an
     * empty title only shows a toast.
     */
    @JavascriptInterface
    fun callGetCtInfoGoTaobaoFromJs(ctInfo: String) {
        val collectToysBean = gson.fromJson(ctInfo, CollectToysBean::class.java)
        if (!TextUtils.isEmpty(collectToysBean.title)) {
            val title = collectToysBean.title
            DIntent.showTaobaoSearchActivity(this, title ?: "")
            StatisticsUtils.eventTaobaoCtClick(this, ctId)
        } else {
            ToastUtil.showShortToast(getString(R.string.ct_title_empty))
        }

    }

    /**
     * Marks the item collected, adds it to the session cache and logs an event with the device id.
     * Any exception thrown along the way is logged, not rethrown.
     */
    @JavascriptInterface
    fun callTouchCollectionFromJs(touchStr: String) {
        try {
            val collectToysBean = gson.fromJson(touchStr, CollectToysBean::class.java)
            // 添加一个新的收藏玩具
            isCollected = true
            SessionCache.peekInstance()?.updateCollectToy(collectToysBean)
            StatisticsUtils.eventCtCollectBtnClick(this, isCollected, ctId, HTTPCenter.getWrapper().deviceId)
            // Methods exposed through addJavascriptInterface are invoked off the main thread, so
            // the animation and toast are posted to Dispatchers.Main; the job is kept so onPause
            // can cancel it.
            job = scope.launch {
                launch(Dispatchers.Main) {
                    playCollectAnimation()
                    ToastUtil.showShortToast(getString(R.string.already_added_to_toys))
                }
            }
        } catch (e: Throwable) {
            TLog.e(tag, "callTouchCollectionFromJs message=${e.message}")
        }
    }

    /**
     * Page client that, after each page load under the night skin, runs a script giving the
     * comment-logo element a black background.
     */
    class NightSkinWebViewClient(private val webView: BridgeWebView) : WebViewUtils.MyWebViewClient(webView) {

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (Utils.isNightSkin()) {
                webView.evaluateJavascript("javascript:if(document.getElementById('comment-logo').length !=0 ) {document.getElementById('comment-logo').style = 'background : black !important';}") {
                    TLog.d("TAG", "onSuccess set logo backgroundColor success")
                }
            }
        }
    }
}
