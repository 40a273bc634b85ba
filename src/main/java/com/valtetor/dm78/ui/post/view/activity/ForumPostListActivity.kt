/*
 * Shows one forum topic's posts inside a bridged WebView that loads a local HTML page, with a day
 * or night variant, plus a native bottom bar for commenting, liking, collecting and sharing.
 * initPostList reads the topic and board ids from the intent, sets up the web view, registers the
 * named bridge handlers and asks the presenter for page one. Results come back through onSuccess,
 * which serializes the model with Gson and pushes it into the page. Page events arrive as JSON
 * through the handlers and become navigation or presenter calls. A second channel, the "android"
 * JavaScript interface, reports scroll offsets that decide when pull-to-refresh may start.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.core.config.AppConfig
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.ForumPostLikeBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.bean.ImageModel
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.ImageTextMixBeanWrapper
import com.valtetor.dm78.bean.NotProguard
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.TopicEntity
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.bean.jsmodel.AdvertismentBean
import com.valtetor.dm78.bean.jsmodel.LoadMore
import com.valtetor.dm78.bean.jsmodel.ReplySomeOneBean
import com.valtetor.dm78.bean.jsmodel.Report
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.model.jsmodel.UserId
import com.valtetor.dm78.model.jsmodel.ViewAuthor
import com.valtetor.dm78.ui.base.BaseShareActivity
import com.valtetor.dm78.ui.community.view.LikeView
import com.valtetor.dm78.ui.community.presenter.CommunityPresenter
import com.valtetor.dm78.ui.post.contract.ForumPostView
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.presenter.ForumPostListPresenter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.refresh.RefreshEventListener
import com.scwang.smartrefresh.layout.api.ScrollBoundaryDecider
import kotlinx.android.synthetic.main.activity_vocabulary_detail.*

@NotProguard
class ForumPostListActivity : BaseShareActivity(), View.OnClickListener, LikeView, ForumPostView, RefreshEventListener {

    // Created in initPostList. It sends like requests and loads the like status, and reports back
    // through the LikeView callbacks showLikeList and showLikeUpdate.
    private var communityPresenter: CommunityPresenter? = null
    // Assigned in initPostList. The handlers and onSuccess all reach it through ?., so while it is
    // null incoming JSON is ignored and nothing is sent to the page.
    var gson: Gson? = null
        private set
    // Page number for native reloads; onRefreshing resets it to 1. Paging requested by the page's
    // loadMore handler uses the page number sent from JS instead.
    private var pageNo = 1
    // Rows per request for the first load, for refreshes and for the author filter.
    val pageSize = 20
    // Read from the intent in initPostList, defaulting to 1 when the extra is missing; together
    // with boardId it identifies every list, like, collect and comment request.
    private var topicId: Int = 0
    private var boardId: Int = 0
    // Created in initPostList with this activity as its view. Loading, reporting and collecting
    // all go through it, and its results return via onSuccess, reportSuccess and onCollectSuccess.
    protected var postListPresenter: ForumPostListPresenter? = null
        private set
    private var reminderDialog: ReminderDialog? = null
    // Time of the previous subtitle tap, compared against the next tap to detect a double tap
    // within 800 ms.
    private var lastClickTime: Long = 0

    // Written by openPostComment each time a comment screen is opened, together with the two
    // fields below and replyFrom.
    private var replyTopicId: Int = 0
    private var replyBoardId: Int = 0
    private var replyPostId: Int = 0
    private var replyFrom: String? = null
    // Latest model handed to onSuccess, kept even when its rs is not a success; getTitleUrl reads
    // share_link from it.
    private var forumPostListModel: ForumPostListModel? = null
    private var topicEntity: TopicEntity? = null
    // Whether the current user has liked the topic; once true, taps on iv_like send no request.
    private var isLiked: Boolean = false
    // List position passed in by the caller, or -1. When it is not -1, like changes are broadcast
    // on RxBus with this position so the caller can update that row.
    private var likePosition = -1
    private lateinit var webView: BridgeWebView

    // Volatile because the @JavascriptInterface setters run on the WebView's bridge thread while
    // canRefresh reads these values on the UI thread.
    @Volatile
    private var hasIFrame: Boolean = false//默认不包含iframe
    @Volatile
    private var iFrameScrollY: Int = 0
    @Volatile
    private var windowScrollTop: Int = 0
    @Volatile
    private var isIFrameScrolling: Boolean = false


    // Collected state lives only in the animation view: any non-zero progress counts as collected.
    private fun getCollectStatus(): Boolean {
        return this.iv_collect.progress != 0f
    }

    // Playing the animation leaves progress non-zero, so getCollectStatus reports collected
    // afterwards.
    private fun setCollectStatus() {
        this.iv_collect.playAnimation()
    }

    // Resetting progress to 0 after cancelling is what makes getCollectStatus report not
    // collected.
    private fun setUnCollectStatus() {
        this.iv_collect.cancelAnimation()
        this.iv_collect.progress = 0f

    }

    /**
     * 获取滚动的高度
     */
    private fun requestIFrameScrollY(){
        // loadUrl returns at once, so any reply from the page can only arrive later. Callers
        // therefore decide with the offsets stored by earlier interface calls.
        webView.loadUrl("javascript:getIFrameScrollY('call from java')")
    }

    /**
     * 点头像，进入二级页面
     */
    private fun registerTapUserAvatarHandler() {
        // The handler name must match what the page's script calls. The JSON payload is parsed
        // into UserId, and the bridge callback function is not invoked, so the page gets no
        // answer.
        webView.registerHandler("tapUserAvatar", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "tapUserAvatar data : $data")
                val userId = gson?.fromJson(data, UserId::class.java)
                if (userId != null) {
                    DIntent.userIndex(this@ForumPostListActivity, userId.userid)
                }
            }

        })
    }

    /**
     * 举报
     */
    private fun registerReportHandler() {
        // A report is only sent after checkLogin passes; if it fails, nothing is sent. The type,
        // message and reportId from the page are passed on unchanged.
        webView.registerHandler("report", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "report data : $data")
                val report = gson?.fromJson(data, Report::class.java)
                if (report != null) {
                    val sessionCache = SessionCache.getInstance()
                    if (sessionCache != null && sessionCache.checkLogin(this@ForumPostListActivity)) {
                        val postListPresenter1 = postListPresenter
                        if (postListPresenter1 != null) {
                            postListPresenter1.report(report.type, report.message, report.reportId)
                        }
                    }

                }
            }

        })
    }

    /**
     * 加载更多
     */
    private fun registerLoadMoreHandler() {
        // The page supplies its own page number and size, so pageNo is left untouched. Author 0
        // matches the unfiltered loads, and the result arrives through onSuccess like any other
        // load.
        webView.registerHandler("loadMore", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "loadMore data : $data")
                val loadMore = gson?.fromJson(data, LoadMore::class.java)
                if (loadMore != null) {
                    //加载更多
                    postListPresenter?.getPostList(topicId, 0, boardId, loadMore.page, loadMore.pageSize)
                }
            }

        })
    }

    /**
     * 查看用户
     */
    private fun registerViewAuthorHandler() {
        // Filters the list to one author by loading again from page 1 with the author value sent
        // by the page.
        webView.registerHandler("viewAuthor", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "viewAuthor data : $data")
                val viewAuthor = gson?.fromJson(data, ViewAuthor::class.java)
                if (viewAuthor != null) {
                    //查看用户
                    postListPresenter?.getPostList(topicId, viewAuthor.author, boardId, 1, pageSize)
                }
            }

        })
    }

    // Payload shape for openURLAndroidHandler: Gson maps the JSON key "a" onto url.
    inner class OpenUrlBean {
        @SerializedName("a")
        var url: String? = null
            private set
    }

    /**
     * 打开外部链接（android）
     */
    private fun registerOpenUrlHandler() {
        // When the payload has no url, nothing is opened.
        webView.registerHandler("openURLAndroidHandler", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "openURLAndroidHandler data : $data")
                val openUrlBean = gson?.fromJson(data, OpenUrlBean::class.java)
                if (openUrlBean != null) {
                    openUrlBean.url?.let { DIntent.showWebActivity(this@ForumPostListActivity, it) }
                }
            }

        })
    }

    /**
     * 看大图
     */
    private fun registerBigImageHandler() {
        // index is the position inside imgs at which the image viewer starts.
        webView.registerHandler("bigImageHandler", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                val imageModel = gson?.fromJson(data, ImageModel::class.java)
                if (imageModel != null) {
                    val from = imageModel.index
                    DIntent.showImage(this@ForumPostListActivity, imageModel.imgs, from)
                }
            }
        })
    }

    /**
     * 注册js回调给Java代码
     */
    private fun registerJsHandlers() {
        //点头像，进入二级页面
        registerTapUserAvatarHandler()
        //举报
        registerReportHandler()
        //加载更多
        registerLoadMoreHandler()
        //查看用户
        registerViewAuthorHandler()
        //看大图
        registerBigImageHandler()
        //图文链接
        registerOpenUrlHandler()
        //回复楼主
        registerReplySomeOneHandler()
        //广告页面跳转
        registerOpenUrlIosHandler()
    }

    /**
     * 广告页面跳转
     */
    private fun registerOpenUrlIosHandler() {
        // Exceptions thrown while reading the ad fields or jumping are caught and printed, so a
        // malformed payload ends the callback quietly.
        webView.registerHandler("openURLiOSHandler", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "refreshOver data : $data")
                val advertismentBean = gson?.fromJson(data, AdvertismentBean::class.java)
                if (advertismentBean != null) {
                    try {
                        val id = advertismentBean.id
                        val type = advertismentBean.type
                        JudgeUtils.judgeJumpType(type, id, this@ForumPostListActivity, "")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        })
    }

    /**
     * 获取回复楼主名
     */
    private fun registerReplySomeOneHandler() {
        // The page sends the ids as strings. toInt throws on non-numeric text, the catch prints
        // it, and no comment screen opens. Replies to a post use typeKb, while the bottom comment
        // box uses typeCt.
        webView.registerHandler("replaySomeOne", object : BridgeHandler {

            override fun handler(data: String?, function: CallBackFunction?) {
                TLog.d(tag, "replaySomeOne data : $data")
                val replyBean = gson?.fromJson(data, ReplySomeOneBean::class.java)
                if (replyBean != null) {
                    try {
                        val topicId = replyBean.topicID.toInt()
                        val boardId = replyBean.boardID.toInt()
                        val postId = replyBean.replyPostID.toInt()
                        val replyName = replyBean.replyName
                        val sessionCache = SessionCache.getInstance()
                        if (sessionCache != null && sessionCache.checkLogin(this@ForumPostListActivity)) {
                            openPostComment(
                                this@ForumPostListActivity,
                                topicId,
                                boardId,
                                postId,
                                replyName,
                                CommentPresenter.typeKb
                            )
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

        })
    }

    /**
     * 跳转至发帖子评论界面
     */
    private fun openPostComment(activity: Activity, topicId: Int, boardId: Int, postId: Int, replyName: String, from: String) {
        // Stores the reply target first, then opens the comment screen for a result. Its result
        // code is handled in onActivityResult.
        replyTopicId = topicId
        replyBoardId = boardId
        replyPostId = postId
        this.replyFrom = from
        DIntent.showPostCommentActivityForResult(activity, topicId, boardId, postId, replyName, from)
    }


    // Liked and clicked plays the animation. Liked but restored from the server jumps straight to
    // full progress without animating. Null or false resets the icon to 0.
    private fun updateLikeIcon(isLiked: Boolean?, isLikedClick: Boolean) {
        if (isLiked == true) {
            if (isLikedClick) {
                iv_like.playAnimation()
            } else {
                iv_like.progress = 1f
            }
        } else {

            iv_like.cancelAnimation()
            iv_like.progress = 0f
        }
    }

    /**
     * 滑动到顶部
     */
    private fun callGoToTop(data: String) {
        // Bridge call with no response callback; the page handles the scroll itself.
        webView.callHandler("goToTop", data, null)
    }

    /**
     * 详情数据
     */
    private fun sendPostDetailData(data: String) {
        // data is the Gson JSON of the ForumPostListModel built in onSuccess.
        webView.callHandler("postDetailDataSource", data, null)
    }

    // Reports the whole topic as type "post" with no message. Until a successful onSuccess has set
    // topicEntity, nothing is sent.
    override fun onReport() {
        super.onReport()
        // 帖子id
        topicEntity?.topic_id?.let { postListPresenter?.report("post", null, it) }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.tie_page_name)
    }

    override fun onReloadData() {
        super.onReloadData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_vocabulary_detail
    }

    override fun initViews() {
        super.initViews()
        initPostList()
    }


    fun initPostList() {
        // Both ids fall back to 1 when the extra is missing.
        topicId = intent.getIntExtra(Constants.TOPIC_ID, 1)
        boardId = intent.getIntExtra(Constants.BOARD_ID, 1)
        likePosition = intent.getIntExtra(Constants.FORUM_POST_LIKE_POS, -1)
        webView = wb_view
        // Exposes this activity's three @JavascriptInterface methods to the page under the name
        // "android".
        WebViewUtils.initWebView(webView, NightWebViewClient(wb_view), null)
        webView.addJavascriptInterface(this, "android")

        // Registered before the page is loaded, so the handlers already exist by the time the
        // page's script runs.
        registerJsHandlers()
        val homeUrl = if (Utils.isNightSkin()) "file:///android_asset/ForumPostListNight.html" else "file:///android_asset/ForumPostList.html"
        webView.loadUrl(homeUrl)
        gson = Gson()
        // Sharing stays disabled until onSuccess has a successful model, because the share title,
        // link and text come from it.
        fl_share.isClickable = false
        iv_title_point.visibility = View.GONE
        tv_show_category.visibility = View.GONE
        fl_surprise_egg.setOnClickListener { DIntent.showSearchLabelActivity(this@ForumPostListActivity) }
        // Native load-more is off; paging happens inside the page through the loadMore handler.
        easylayout.setEnableLoadMore(false)
        easylayout.setRefreshEventListener(this)
        getSearchLayout()?.visibility = View.GONE
        inclu_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white))
        // TYPE_NULL keeps the keyboard closed, so the box only acts as a trigger that opens the
        // comment screen on click or on focus.
        et_commment.inputType = InputType.TYPE_NULL
        et_commment.setSelection(et_commment.text.length)
        // Focus changes fire on both gain and loss, and only a gain opens the comment screen.
        et_commment.onFocusChangeListener = object : View.OnFocusChangeListener {

            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    openPostComment(this@ForumPostListActivity, topicId, boardId, 0, "", CommentPresenter.typeCt)
                }
            }
        }
        postListPresenter = ForumPostListPresenter(this)
        postListPresenter?.setRequestType(ResultCode.POST_LIST)
        communityPresenter = CommunityPresenter(this)
        reminderDialog = ReminderDialog(this)
        // Every tap updates lastClickTime, and a tap within 800 ms of the previous one scrolls the
        // page to the top. For example, taps at 1000 and 1500 ms give a 500 ms gap and scroll,
        // while a third tap at 2400 ms gives 900 ms and does not.
        getSubtitleView()?.setOnClickListener { v ->
            val curTime = System.currentTimeMillis()
            if (curTime - lastClickTime < 800) {
                callGoToTop("")
            }
            lastClickTime = curTime
        }
        iv_like.visibility = View.VISIBLE
        iv_like.imageAssetsFolder = "anim"
        iv_like.setAnimation(R.raw.community_like_inner)
        iv_collect.imageAssetsFolder = "anim"
        iv_collect.setAnimation(R.raw.collect)
        et_commment.setOnClickListener(this)
        iv_like.setOnClickListener(this)
        iv_collect.setOnClickListener(this)
        fl_share.setOnClickListener(this)
        // First load is page 1. The like status is requested separately, with the topic id as a
        // string.
        postListPresenter?.getPostList(topicId, 0, boardId, pageNo, pageSize)
        communityPresenter?.loadIdsList(topicId.toString())

    }


    override fun showMixBeans(page: Int, imageTextModel: ImageTextMixBeanWrapper, orderBy: String, curListType: Int) {}


    // Position -1 marks the request made from this screen by likeItem(topicId, -1); responses for
    // any other position are ignored. The new total is broadcast together with the state.
    override fun showLikeUpdate(likeResponseBean: ImageTextLikeResponseBean, position: Int) {
        if (position == -1) {
            isLiked = likeResponseBean.isMeLiked
            updateLikeIcon(isLiked, true)
            if (likePosition != -1) {
                RxBus.getInstance().sendEvent(ForumPostLikeBean(isLiked, likePosition, likeResponseBean.total))
            }
        }
    }


    // Only the first entry is read; it restores the icon without animation.
    override fun showLikeList(likeList: BaseBeanList<ImageTextLikeResponseBean>) {
        if (likeList.data?.size != 0) {
            val response = likeList.data?.get(0)
            isLiked = response?.isMeLiked ?: false
            updateLikeIcon(isLiked, false)
        }
    }

    override fun getStatusBarColorRes(): Int? {
        return R.color.white
    }

    // The request code is ignored. Result codes 1 and 2 both reload the list from page 1, and any
    // other code does nothing.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            1 -> onRefreshing()
            2 -> onRefreshing()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.fl_share -> {
                showShareDialog()
            }
            R.id.et_commment -> {
                openPostComment(this@ForumPostListActivity, topicId, boardId, 0, "", CommentPresenter.typeCt)
            }
            R.id.iv_like -> {
                // Only liking is possible here; once isLiked is true, the tap does nothing.
                if (!isLiked) {
                    communityPresenter?.likeItem(topicId, -1)
                }
            }
            R.id.iv_collect -> {
                // 登录判断
                val sessionCache = SessionCache.getInstance()
                if (sessionCache != null && sessionCache.checkLogin(this@ForumPostListActivity)) {
                    // The request is chosen from the icon state: not collected sends collect true,
                    // collected sends collect false.
                    if (!getCollectStatus()) {
                        postListPresenter?.collect(topicId, true)
                    } else {
                        postListPresenter?.collect(topicId, false)
                    }
                }
            }
        }
    }

    // On success the toast shows errcode; otherwise it shows head.errInfo.
    override fun reportSuccess(resultResponse: ResultResponse?) {
        if (resultResponse != null) {
            ToastUtil.showShortToast((if (resultResponse.rs == ResultCode.SUCCESS) resultResponse.errcode else resultResponse.head.errInfo) + "")
        }
    }


    // The icon changes only when rs is a success. isCollect tells which request this answer
    // belongs to.
    override fun onCollectSuccess(resultResponse: CollectBean?, isCollect: Boolean) {
        if (resultResponse != null) {
            if (resultResponse.rs == ResultCode.SUCCESS) {
                if (isCollect) {
                    ToastUtil.showShortToast(resources.getString(R.string.collect_success))
                    setCollectStatus()
                } else {
                    ToastUtil.showShortToast(resources.getString(R.string.un_collect_success))
                    setUnCollectStatus()
                }
            } else {
                ToastUtil.showShortToast("" + resultResponse.head.errInfo)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed after the base class has finished its own teardown.
        webView.destroy()


    }


    override fun onLoadMore() {
        // Only advances pageNo. No request is made here, and native load-more is switched off in
        // initPostList.
        ++pageNo
    }

    override fun showUploadFileMsg(msg: String) {}

    override fun onUploadFailed() {}

    override fun onUploadPicAllSuccess() {}

    override fun onUploadSuccess(upload: UploadPic?) {}

    // Shared by pull-to-refresh, onActivityResult and a successful reply; each always restarts
    // from page 1.
    override fun onRefreshing() {
        pageNo = 1
        postListPresenter?.getPostList(topicId, 0, boardId, pageNo, pageSize)
    }

    override fun onReplySuccess(resultResponse: ResultResponse?) {
        // The dialog and the input box are cleared whatever the outcome, and the list reloads only
        // when rs is a success.
        reminderDialog?.dismiss()
        et_commment.setText("")
        if (resultResponse != null) {
            ToastUtil.showShortToast(if (resultResponse.rs == ResultCode.SUCCESS) {
                onRefreshing()
                resultResponse.errcode
            } else {
                resultResponse.head.errInfo
            })
        }

    }

    override fun onSuccess(modelParam: ForumPostListModel?) {
        // Ends the refresh indicator for every outcome, including a null model.
        easylayout.allComplete(0)

        if (modelParam != null) {
            forumPostListModel = modelParam
            if (modelParam.rs == ResultCode.SUCCESS) {
                // domainStr is set before processPostList and toJson, so the page receives it
                // together with any changes the presenter makes to the model.
                modelParam.domainStr = AppConfig.domainStr
                postListPresenter?.processPostList(modelParam)
                val details = gson?.toJson(modelParam)
                if (details != null) {
                    sendPostDetailData(details)
                }
                getSubtitleView()?.text = modelParam.forumName
                fl_share.isClickable = true
                topicEntity = modelParam.topic
                topicEntity?.let {
                    // A non-zero is_favor means the topic is already collected, so the icon is
                    // restored to match.
                    if (it.is_favor != 0) {
                        setCollectStatus()
                    } else {
                        setUnCollectStatus()
                    }
                }

            } else {
                ToastUtil.showShortToast(modelParam.errcode+"")
                // For the exit and close error codes, the toast is followed by closing the screen
                // through both the activity manager and finish().
                if (TextUtils.equals(modelParam.head.errCode, ResultCode.EXIT_ERR_CODE) || TextUtils.equals(modelParam.head.errCode, ResultCode.CLOSE_ERR_CODE)) {

                        AppActivityManager.getAppManager().finishActivity()
                        finish()

                }
            }
        }

    }

    // In night mode, each finished page load sets the first "bgk" element's background to black.
    // The KITKAT check is there because evaluateJavascript exists only from API 19.
    class NightWebViewClient(private val webView: BridgeWebView) :
        WebViewUtils.MyWebViewClient(webView) {
        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (Utils.isNightSkin() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(
                    "javascript:if(document.getElementsByClassName('bgk')[0].length !=0 ) {document.getElementsByClassName('bgk')[0].style.background = 'black';}"
                ) { value ->
                    TLog.d("TAG", "onSuccess set bgk backgroundColor $value")
                }
            }
        }

    }

    override fun getAppName(): String {
        // Used as the share title; it stays empty until a topic has loaded.
        return topicEntity?.title ?: ""
    }

    override fun getTitleUrl(): String {
        // Strips two query fragments from the share link. For example,
        // "…?tid=5&mobile=yes&simpletype=yes" becomes "…?tid=5". With no model loaded, it returns
        // an empty string.
        return forumPostListModel?.share_link?.replace("&mobile=yes", "")?.replace("&simpletype=yes", "") ?: ""
    }


    override fun getShareText(): String {
        // Falls back to the base class text when the presenter is missing or builds an empty
        // string.
        val shareText= postListPresenter?.buildShareText(topicEntity) ?: ""
        if (TextUtils.isEmpty(shareText)){
            return super.getShareText()
        }else{
            return shareText
        }
    }

    @JavascriptInterface
    fun setHasIFrame(data: String?){
        try {
            // "1" means the page contains an iframe, and any other number means it does not.
            // Non-numeric text throws before the assignment, so hasIFrame keeps its old value.
            hasIFrame = (data?.toInt() ?: 0) == 1
            TLog.d(tag, "setHasIFrame()  mHasIFrame = $hasIFrame")
            if (hasIFrame) {
                // Installed only when an iframe is reported and not removed afterwards.
                // canLoadMore is always false, and canRefresh first asks the page for a fresh
                // offset, then decides from the stored values. For example, an iframe offset of
                // 120 blocks refresh; once 0 is reported, the window offset decides instead.
                easylayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
                    override fun canLoadMore(content: View?): Boolean {
                        return false
                    }

                    override fun canRefresh(content: View?): Boolean {
                        TLog.i(tag, "ScrollBoundaryDecider canRefresh mIFrameScrollY=$iFrameScrollY")
                        requestIFrameScrollY()
                        return if (isIFrameScrolling) {
                            iFrameScrollY == 0
                        } else {
                            windowScrollTop == 0
                        }
                    }
                })
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun setIFrameScrollYInterface(data: String?){
        try {
            // A non-zero iframe offset switches canRefresh to iframe mode. A zero offset hands the
            // decision back to windowScrollTop.
            iFrameScrollY = data?.toInt() ?: 0
            isIFrameScrolling = iFrameScrollY != 0
            TLog.d(tag,"setIFrameScrollYInterface()  mIFrameScrollY = $iFrameScrollY")
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun setIsWindowScrollInterface(data: String?){
        try{
            // Any window report switches canRefresh back to using the window offset, whatever the
            // iframe last reported.
            windowScrollTop = data?.toInt() ?: 0
            isIFrameScrolling = false
            TLog.d(tag, "setIsWindowScrollInterface()  mWindowScrollTop = $windowScrollTop  mIsIFrameScrollIng = $isIFrameScrolling")
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
