/*
 * Hosts a post detail page that is drawn by a bundled HTML asset in a bridge WebView, and turns
 * the URL requests that page makes into native actions. initViews reads the post and topic ids and
 * a reply flag from the intent, creates the presenters and wires a web client whose URL hook runs
 * through shouldOverrideUrl. That hook dispatches on the intercepted URL type: it answers
 * page-info requests, opens the reply editor, shares, reports, and broadcasts like and follow
 * changes over RxBus. Presenter results for collect, reply and delete are sent back to the page as
 * JSON together with the request URL they belong to. Fullscreen video swaps the WebView for a
 * container and forces landscape, and the back key leaves fullscreen first.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.dm78.takephoto.model.TResult as TakePhotoResult
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.DMStoreRequest
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.InfoDetailWebPageInfoBean
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.RefreshPostItemCommentBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.bean.enum_.FollowStateType
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.local.PostCollectBean
import com.valtetor.dm78.bean.local.PostReplyBean
import com.valtetor.dm78.bean.rxbus.DeletePostBean
import com.valtetor.dm78.bean.rxbus.FollowStateBean
import com.valtetor.dm78.bean.rxbus.PostLikeBean
import com.valtetor.dm78.bean.type.SharePlatformType
import com.valtetor.dm78.bean.type.WebViewInterceptUrlType
import com.valtetor.dm78.listutil.parseIntOrNull
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.base.PostDetailActivity
import com.valtetor.dm78.community.presenter.FollowPostPresenter
import com.valtetor.dm78.community.presenter.PostPresenter
import com.valtetor.dm78.community.view.CommunityView
import com.valtetor.dm78.community.view.FollowPostView
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.utils.share.DefaultShareCallback
import com.valtetor.dm78.utils.webclient.PostCtCommonBridgeWebViewClient
import com.valtetor.dm78.utils.webclient.PostCtWebChomeClient
import com.valtetor.dm78.widgets.PostShareDlgFragment

class PostDetailWebActivity2: PostDetailActivity(),
    FollowPostView, CommunityView, PostView {

    /**
     * Comes from the intent. When true, setupPage opens the reply editor after the login check,
     * and the first successful reply reloads the page. A reply that the page itself starts clears
     * it.
     */
    private var showReplyOnLoad = false

    /**
     * Kept from onShowCustomView so that onHideCustomView and onBackPressed can tell the WebView
     * that its fullscreen view is gone.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? =
        null //视频全屏播放

    /**
     * True between enterFullScreen and exitFullScreen; onBackPressed reads it to decide whether
     * back leaves fullscreen or closes the screen.
     */
    private var isCustomViewShown: Boolean = false

    private var postPresenter: PostPresenter? = null
    private var followPostPresenter: FollowPostPresenter? = null

    /**
     * Both ids stay 0 when the intent lacks the extras. pid can still be filled later from a share
     * request while it is 0. tid goes into page-info replies, collect requests and share tracking.
     */
    private var pid: Int = 0
    private var tid: Int = 0

    /**
     * Target of the next reply. onReplySubmit does nothing while this is null. It is set either by
     * setupPage from pid and an empty string, or by the page's add-comment request from that
     * request's id and URL.
     */
    private var replyBean: PostReplyBean? = null

    /**
     * Rebuilt on every share-content request from that request's URL. The collect option uses its
     * URL as the callback address, so collecting does nothing until the page has asked to share.
     */
    private var collectBean: PostCollectBean? = null

    /**
     * The listener reads the bean back from the fragment when an item is picked, so
     * onShareItemSelected gets whatever mOuterShareBean holds at that moment.
     */
    private fun showShareDialog(bean: ShareBean) {
        val fragment = PostShareDlgFragment()
        fragment.mId = tid
        fragment.mOuterShareBean = bean
        fragment.mIsOnlyShowShare = false
        fragment.mOnDlgItemSelectListener = { platformType ->
            onShareItemSelected(fragment.mOuterShareBean, platformType)
        }
        fragment.showDialogFragment(this)
    }

    override fun initViews() {
        super.initViews()
        // The current field values act as defaults, so a missing extra leaves 0 or false.
        pid = intent.getIntExtra(Constants.JUMP_POST_DETAIL_PID, pid)
        tid = intent.getIntExtra(Constants.JUMP_POST_DETAIL_TID, tid)
        showReplyOnLoad = intent.getBooleanExtra(
            Constants.JUMP_POST_SHOW_REPLY_DLG, showReplyOnLoad)
        (getShareUtils()?.mShareCallback as DefaultShareCallback).onShareCompleteListener = {
            //统计   普通分享
            StatisticsUtils.trackPostDetailShare(this,tid)
        }
        postPresenter = PostPresenter(this)
        followPostPresenter = FollowPostPresenter(this)
        // Runs after the extras are read, because setupPage builds the reply target from pid and
        // checks showReplyOnLoad.
        setupPage()
    }

    private fun setupPage() {
        setupWebView()
        val titleView = findViewById<View>(R.id.include_layout_common_title)
        titleView.visibility = View.GONE
        if (showReplyOnLoad) {
            replyBean = PostReplyBean(pid.toString(), "")
            JudgeUtils.judgeLoginAndBindPhoneNum(this, object:
                com.valtetor.dm78.utils.LoginUtil.LoginForCallBack {
                override fun postExec() {
                    // Opens the editor and keyboard 500 ms later on the root view; nothing happens
                    // if rootView is null.
                    rootView?.postDelayed({
                        showReplyEmojiView(true, null)
                        SystemUtils.showKeyBoard(getReplyEmojiView()?.inputEditText)
                    }, 500)
                }

            })
        }
    }

    private fun setupWebView() {
        val webView = findViewById<BridgeWebView>(R.id.wb_view)
        // Every URL the page tries to load is handed to shouldOverrideUrl, whose return value
        // decides whether the WebView handles it.
        val webViewClient = PostCtCommonBridgeWebViewClient(webView) {
                view: WebView, url: String ->
            shouldOverrideUrl(view, url)
        }
        val myWebChromeClient = object : PostCtWebChomeClient(null, findViewById<ProgressBar>(R.id.pb_progressBar)) {
            override fun onHideCustomView() {
                exitFullScreen() //退出全屏方法
                // The saved callback is told the view is hidden before the superclass runs.
                // onBackPressed clears the field first, so it is not notified twice.
                if (customViewCallback != null) customViewCallback!!.onCustomViewHidden()
                super.onHideCustomView()
            }

            // Hides the WebView and puts the player view into the video container, so only the
            // video is on screen until exitFullScreen reverses this.
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                enterFullScreen()
                findViewById<BridgeWebView>(R.id.wb_view).visibility = View.GONE
                findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fl_video_container).addView(view)
                customViewCallback = callback
                super.onShowCustomView(view, callback)
            }
        }
        WebViewUtils.initWebView(
            webView,
            webViewClient, myWebChromeClient
        )

        // Loads the bundled page. The post content is then supplied through bridge requests such
        // as TYPE_GET_PAGE_INFO.
        findViewById<BridgeWebView>(R.id.wb_view).loadUrl("file:///android_asset/index.html")
        // The dimming mask is visible only while the night skin is on.
        findViewById<View>(R.id.view_mask).setVisibleOrGone(Utils.isNightSkin())
    }

    /** 进入全屏 */
    fun enterFullScreen() {
        // onBackPressed uses this flag to route back presses to exitFullScreen.
        isCustomViewShown = true
        // 横屏并全屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /** 退出全屏 */
    fun exitFullScreen() {
        // Restores the layout and empties the video container but does not notify the WebView
        // callback; each caller does that itself.
        isCustomViewShown = false
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<BridgeWebView>(R.id.wb_view).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_video_container).removeAllViews() //移除加载视频的那个view
    }

    private fun onShareItemSelected(bean: ShareBean?, platformType: String) {
        if (bean == null) {
            return
        }

        // Collect does nothing unless a share request has already set collectBean. Its URL becomes
        // the callback address that onFollowPostBoardTopicSuccess answers.
        if (platformType == SharePlatformType.TYPE_COLLECT) {//收藏
            collectBean?.let {
                followPostPresenter?.followPostBoardTopic(tid,
                    PageType.TYPE_THREAD, it.url)
            }
        } else if (platformType == SharePlatformType.TYPE_EDIT) {//编辑
        } else if (platformType == SharePlatformType.TYPE_DELETE) {//删除
            // The loading indicator stays until onDeletePostSuccess finishes the activity.
            showLoading()
            postPresenter?.deletePost(pid)
        } else if (platformType == SharePlatformType.TYPE_REPORT) {//举报
            // Reports the post itself by pid, unlike the page's own report request, which is
            // remapped.
            DIntent.showReportActivity(this, pid, PageType.TYPE_POST)
        }
    }

    private fun shouldOverrideUrl(view: WebView, url: String?): Boolean {
        // WebViewUtils classifies the URL and parses it into urlType and uri. The raw url string
        // is used below as the callback address when data is sent back to the page.
        return WebViewUtils.postCtCommonShouldOverrideUrl(
            view, url
        ) { urlType, uri ->
            if (urlType == WebViewInterceptUrlType.TYPE_GET_TOKEN) {
                setPostId(url)
            } else if (urlType == WebViewInterceptUrlType.TYPE_GET_PAGE_INFO) {
                // Tells the page which content to render: the kind "post" and the tid, tagged with
                // the request URL.
                WebViewUtils.sendDataToJs(
                    view,
                    WebViewUtils.mGson?.toJson(
                        DMStoreRequest(
                            null,
                            data = InfoDetailWebPageInfoBean(
                                "post", tid.toString()
                            ),
                            url = url
                        )
                    )
                )
            } else if (urlType == WebViewInterceptUrlType.TYPE_DISMISS) {
                AppActivityManager.getAppManager().finishActivity()
            } else if (urlType == WebViewInterceptUrlType.TYPE_ADD_POST_COMMENT) {//回复评论
                val id = uri.getQueryParameter("id")//回复的id  详情时是头部的id
                val placeholder = uri.getQueryParameter("placeholder")

                JudgeUtils.judgeLoginAndBindPhoneNum(this, object: com.valtetor.dm78.utils.LoginUtil.LoginForCallBack {
                    override fun postExec() {
                        // Clearing the flag keeps onReplyPostSuccess from reloading the page after
                        // a reply that the page started.
                        showReplyOnLoad = false
                        // The request URL is stored so the reply result can be routed back to the
                        // same page callback.
                        replyBean = PostReplyBean(id, url)
                        showReplyEmojiView(true, placeholder)
                        SystemUtils.showHideKeyboard(true,
                            getReplyEmojiView()?.inputEditText)
                    }

                })

            } else if (urlType == WebViewInterceptUrlType.TYPE_OPEN_BASE_NATIVE_PAGE) {
                val id = uri.getQueryParameter("id")
                // A non-numeric id or pid is passed on as null. The pid is the link's own.
                DIntent.showPostDetailWebActivity(
                    this, id?.parseIntOrNull(), uri.getQueryParameter("pid")?.parseIntOrNull(), getString(R.string.post_detail)
                )
            } else if (urlType == WebViewInterceptUrlType.TYPE_SHARE_CONTENT) {

                val cover = uri.getQueryParameter("coverURL") ?: ""
                val webUrl = uri.getQueryParameter("webURL") ?: ""
                val title = uri.getQueryParameter("title") ?: ""
                val description = uri.getQueryParameter("description") ?: ""
                val platformType = uri.getQueryParameter("shareType") ?: ""
                val path = uri.getQueryParameter("path") ?: ""
                // A missing or non-numeric uid becomes 0 when it is parsed below.
                val useId = uri.getQueryParameter("uid") ?: "0"
                val pid = uri.getQueryParameter("pid")
                val isFavorite = uri.getQueryParameter("isFavorite")
                // Only a value that parses to exactly 1 means favorite: "1" gives true, while
                // "true" parses to null, then 0, then false.
                val favorite = (isFavorite?.parseIntOrNull()?: 0) == 1
                // The link's pid is used only if the intent gave none. For example, intent pid 0
                // with link pid "57" gives 57, and a link pid of "abc" gives 0.
                if (this.pid == 0) {
                    this.pid = pid?.parseIntOrNull()?:0
                }
                val bean = ShareBean.createCommonShareBean(
                    cover, webUrl, title, description,
                    null, useId.parseIntOrNull()?:0, favorite
                )

                //小程序分享：原始 Id（wxMiniProgramOriginId）、分享路径（wxMiniProgramPath）
                bean.wxMiniProgramOriginId = InitUtils.WX_DM_ORIGIN_ID
                bean.wxMiniProgramPath = path
                collectBean = PostCollectBean(url)
                // An empty shareType opens the option dialog with collect, delete and report. Any
                // other value shares straight to the platform it is translated to.
                if (platformType.isEmpty()) {
                    showShareDialog(bean)
                } else {
                    val xPlatformType = SharePlatformType.transWebShareType2PlatformType(platformType)
                    getShareUtils()?.commonShare(this, xPlatformType, bean)
                }
            } else if (urlType == WebViewInterceptUrlType.TYPE_REPORT) {
                val id = uri.getQueryParameter("id")
                val sType = uri.getQueryParameter("type")
                val type = PageType.buildPageType(sType)
                // A report of type post coming from the page is filed as a post-comment report;
                // every other type passes through unchanged. A non-numeric id is passed on as
                // null.
                val type2 = if (type == PageType.TYPE_POST) {
                    PageType.TYPE_POST_COMMENT
                } else {
                    type
                }
                DIntent.showReportActivity(this, id?.parseIntOrNull(), type2)
            } else if (urlType == WebViewInterceptUrlType.TYPE_POST_LIKE) {
                val id = uri.getQueryParameter("postId")
                val likes = uri.getQueryParameter("likes")
                val likeState = uri.getQueryParameter("likeState")
                // Broadcasts the page's like change to other screens. Each value that is not
                // numeric is sent as null.
                RxBus.getInstance().sendEvent(PostLikeBean(PostLikeResponseBean.Data(
                    id?.parseIntOrNull(), likes?.parseIntOrNull(), likeState?.parseIntOrNull()
                )))
            } else if (urlType == WebViewInterceptUrlType.TYPE_FOLLOW) {
                val uid = uri.getQueryParameter("uid")
                val followState = uri.getQueryParameter("followState")
                // A missing or non-numeric uid is sent as 0, and the state is mapped through
                // FollowStateType.buildType.
                RxBus.getInstance().sendEvent(FollowStateBean(uid?.parseIntOrNull()?:0,
                    FollowStateType.buildType( followState?.parseIntOrNull())))
            }
        }
    }

    override fun onReplySubmit(content: String) {
        // With no reply target, submit is silently ignored. An empty text shows a toast instead.
        val bean = replyBean ?: return
        if (content.isEmpty()) {
            ToastUtil.showShortToast(getString(R.string.please_input_content))
            return
        }
        // The request is wrapped in checkUploadingThen. A comment id that is not numeric is sent
        // as 0, and image URLs default to an empty string.
        checkUploadingThen {
            showLoading()
            postPresenter?.replyPost(
                bean.url ?: "", replyBean?.commentId?.parseIntOrNull()?:0, content,
                getUploadPresenter()?.getImgUrlsString()?:"")
        }
    }

    override fun onBackPressed() {
        // 全屏播放时先退出全屏
        if (isCustomViewShown) {
            exitFullScreen()
            // The field is cleared before the callback runs, so a later onHideCustomView cannot
            // notify the same callback a second time.
            val callback = customViewCallback
            customViewCallback = null
            callback?.onCustomViewHidden()
        } else {
            super.onBackPressed()
        }
    }

    override fun showPicLocalInfo(asset: PicLocalInfoBean, path: String) {
        super.showPicLocalInfo(asset, path)
        // After the base class records the picked image, the editor's photo previews are refreshed
        // with the selected set.
        getReplyEmojiView()?.showPhotos(getSelectedPhotos())
    }

    override fun onTakeSuccess(result: TakePhotoResult) {
        super.onTakeSuccess(result)
        showLoading()
        // A newly taken photo is uploaded right away with a loading indicator, using the pending
        // list kept by the base class.
        getUploadPresenter()?.uploadImages(getPendingPhotos())
    }


    override fun onFollowPostBoardTopicSuccess(
        data: FollowPostBoardTopicResponseBean.Data,
        callBackUr: String?
    ) {
        // The toast follows the new state that the response reports. The page is told only when a
        // callback URL was passed.
        ToastUtil.showShortToast(getString(if (data.isFavorite())
            R.string.collect_success else R.string.un_collect_success))
        callBackUr?.let {
            val webView = findViewById<BridgeWebView>(R.id.wb_view)
            WebViewUtils.sendDataToJs(webView,
                WebViewUtils.mGson.toJson(
                    DMStoreRequest(
                        null,
                        data = data,
                        url = callBackUr
                    )
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Result code 1 reloads the page whatever the request code was.
        if (resultCode == 1) {
            findViewById<BridgeWebView>(R.id.wb_view).reload()
        }
    }

    override fun onDeletePostSuccess(entity: CommonDataBean, pid: Int) {
        ToastUtil.showShortToast(getString(R.string.delete_post_success))
        // 发送删除消息
        RxBus.getInstance().sendEvent(DeletePostBean(pid))
        AppActivityManager.getAppManager().finishActivity()
    }

    override fun onReplyPostSuccess(url: String, entity: ReplyPostBean) {
        // Selected images are cleared before the shared success handling so that the next reply
        // starts with no attachments.
        getUploadPresenter()?.clearSelected()
        onReplySuccessCommon(entity.message ?: "", false)
        // Only a reply started from the intent flag reloads the page, and only once, because the
        // flag is cleared here.
        if (showReplyOnLoad) {
            findViewById<BridgeWebView>(R.id.wb_view).reload()
            showReplyOnLoad = false
        }
        val webView = findViewById<BridgeWebView>(R.id.wb_view)
        // The created reply is sent to the page under the URL of the request that opened the
        // editor.
        WebViewUtils.sendDataToJs(webView,
            WebViewUtils.mGson.toJson(
                DMStoreRequest(
                    null,
                    data = entity,
                    url = url
                )
            )
        )

        // Broadcasts the new comment data so that post lists elsewhere can update their comment
        // entries.
        RxBus.getInstance().sendEvent(RefreshPostItemCommentBean(entity.data))

    }
}
