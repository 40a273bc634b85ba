/*
 * Hosts a bridge WebView that loads a bundled HTML page and turns the page's intercepted URLs into
 * native actions: scoring, commenting, sharing, reporting, opening other pages and answering
 * page-info requests. Each intercepted URL is handed to WebInterceptHandler, which picks an action
 * by its type string and reads its arguments from the query parameters. Results from
 * ScorePresenter and the upload presenter come back through the show* callbacks and are sent to
 * the page as JSON, so the page sees the outcome of its own requests. initViews must run first,
 * because it sets itemId and creates scorePresenter before the WebView starts loading.
 */
package com.valtetor.dm78.ui.info.view.activity

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dm78.takephoto.model.TResult as TakePhotoResult
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.DMStoreRequest
import com.valtetor.dm78.bean.GoScoreResponseBean
import com.valtetor.dm78.bean.InfoDetailWebPageInfoBean
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.ShareBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.bean.local.CtReplyBean
import com.valtetor.dm78.bean.type.SharePlatformType
import com.valtetor.dm78.bean.type.WebViewInterceptUrlType
import com.valtetor.dm78.listutil.parseIntOrNull
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.PostDetailActivity
import com.valtetor.dm78.presenter.score.ScorePresenter
import com.valtetor.dm78.pic.PicCommonView
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.InitUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.LoginUtil
import com.valtetor.dm78.utils.StatisticsUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.utils.share.DefaultShareCallback
import com.valtetor.dm78.utils.webclient.PostCtCommonBridgeWebViewClient
import com.valtetor.dm78.utils.webclient.PostCtWebChomeClient
import com.valtetor.dm78.widgets.GoScoreDialogFragment
import com.valtetor.dm78.widgets.PostShareDlgFragment
import com.valtetor.dm78.widgets.SkinRevertImageView

class CtDetailWebActivity : PostDetailActivity(), PicCommonView {
    private var itemId: Int = 0
    private var shareBean: ShareBean? = null
    private var replyBean: CtReplyBean? = null
    private var scorePresenter: ScorePresenter? = null

    /**
     * Created fresh for each intercepted URL and keeps that URL and WebView, so every action
     * reports to the page that asked and carries the URL that started it.
     */
    private class WebInterceptHandler(private val activity: CtDetailWebActivity, private val url:String, private val view: WebView): ((String, Uri)->Unit) {
        override fun invoke(type: String, data: Uri) {
            if (type == WebViewInterceptUrlType.TYPE_GET_TOKEN) {
                // On a token request the intercepted URL itself is passed to setPostId.
                activity.setPostId(url)

            } else if (type == WebViewInterceptUrlType.TYPE_OPEN_ADD_SCORE_PAGE) {
                val cid = data.getQueryParameter("cid")
                val grade = data.getQueryParameter("score")
                GoScoreDialogFragment().apply {
                    // The dialog opens preset to the page's "score" parameter, and a missing
                    // parameter becomes 0.
                    mCurScore = Integer.parseInt(grade ?: "0")
                }.apply {
                    // The confirmed score goes to the presenter as a string, with the intercepted
                    // URL as the first argument; if scorePresenter is still null, the safe call
                    // does nothing.
                    mOnCommitBtnClickListener = {
                        this@WebInterceptHandler.activity.scorePresenter?.submitGoScore(url,
                                cid,
                                it.toString())
                    }
                    showDialogFragment(this@WebInterceptHandler.activity)
                }
                StatisticsUtils.trackAcgDetailOpenScore(activity, activity.itemId)
            } else if (type == WebViewInterceptUrlType.TYPE_OPEN_ADD_CT_COMMENT_PAGE) {
                //点击评论
                val cid = data.getQueryParameter("cid")
                val pid = data.getQueryParameter("pid")
                val grade = data.getQueryParameter("score")
                // Nothing below runs until the login and phone-binding check passes, so replyBean
                // stays unset and onReplySubmit ignores input until then.
                JudgeUtils.judgeLoginAndBindPhoneNum(activity, object : LoginUtil.LoginForCallBack {
                    override fun postExec() {
                        //登陆成功后执行的操作
                        activity.run {
                            // Saves the comment target (cid, pid, score and URL) for the later
                            // onReplySubmit, replacing any earlier target.
                            replyBean = CtReplyBean(cid, pid, grade, url)
                            showReplyEmojiView(true, "")
                            // Shows the keyboard for the reply panel's input field right after the
                            // panel opens.
                            SystemUtils.showHideKeyboard(true, getReplyEmojiView()?.inputEditText)
                            StatisticsUtils.trackAcgDetailAddComment(
                                    activity, cid, pid,
                                    AccountManager.getInstance()?.userId.toString())
                        }
                    }
                })
            } else if (type == WebViewInterceptUrlType.TYPE_GET_PAGE_INFO) {
                // Answers the page with a request carrying an empty first field and this
                // activity's itemId as a string, tagged with the intercepted URL.
                val pageInfo = WebViewUtils.mGson?.toJson(DMStoreRequest(null, InfoDetailWebPageInfoBean("", activity.itemId.toString()), url))
                WebViewUtils.sendDataToJs(view, pageInfo)

            } else if (type == WebViewInterceptUrlType.TYPE_OPEN_BASE_NATIVE_PAGE) {
                // An absent id or pid reaches the call as null through the safe-call chain.
                DIntent.showPostDetailWebActivity(activity, data.getQueryParameter("id")?.let { parseIntOrNull(it) }, data.getQueryParameter("pid")?.let { parseIntOrNull(it) }, activity.getString(R.string.post_detail))
            } else if (type == WebViewInterceptUrlType.TYPE_SHARE_CONTENT) {
                val shareCoverUrl = data.getQueryParameter("coverURL")
                val shareJumpUrl = data.getQueryParameter("webURL")
                val title = data.getQueryParameter("title")
                // Only description defaults to an empty string; cover, link, title and path are
                // passed through even if absent.
                val description = data.getQueryParameter("description") ?: ""
                val shareBean = ShareBean.createCommonShareBean(shareCoverUrl, shareJumpUrl, title, description)
                shareBean.wxMiniProgramOriginId = InitUtils.WX_DM_ORIGIN_ID
                shareBean.wxMiniProgramPath = data.getQueryParameter("path")
                // Share data is only stored here; the share button reads it later.
                activity.shareBean = shareBean
            } else if (type == WebViewInterceptUrlType.TYPE_REPORT) {
                val reportId = data.getQueryParameter("id")
                val reportType = data.getQueryParameter("type")
                DIntent.showReportActivity(activity, reportId?.let { parseIntOrNull(it) }, PageType.buildPageType(reportType))
            }
        }
    }

    /**
     * Adapter passed to the WebView client as a function reference, linking the shared
     * URL-override logic to this activity's handler.
     */
    private fun shouldOverrideUrl(view: WebView, url: String): Boolean {
        return WebViewUtils.postCtCommonShouldOverrideUrl(view, url, WebInterceptHandler(this, url, view))
    }

    private fun initShareViews() {
        findViewById<SkinRevertImageView>(R.id.iv_share).apply {
            visibility = View.VISIBLE
        }
        //返回按钮
        findViewById<SkinRevertImageView>(R.id.iv_back).setOnClickListener(BackClickListener)
        //分享按钮
        findViewById<ConstraintLayout>(R.id.con_share).setOnClickListener {
            // Until the page has sent share content, shareBean is null and tapping share does
            // nothing.
            shareBean?.also { showShareDialog(it) }
        }
        // Called last so the WebView loads only after the header controls are wired.
        initWebView()
    }


    /**
     * 初始化WebView
     */
    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        //初始化webView
        WebViewUtils.initWebView(findViewById<BridgeWebView>(R.id.wb_view), PostCtCommonBridgeWebViewClient(findViewById<BridgeWebView>(R.id.wb_view), ::shouldOverrideUrl),
                PostCtWebChomeClient(null, findViewById<ProgressBar>(R.id.pb_progressBar)))
        // 用于处理js与原生交互
        findViewById<BridgeWebView>(R.id.wb_view).loadUrl("file:///android_asset/index.html")
        // The mask over the page is shown only when the night skin is active and is otherwise
        // removed from layout.
        findViewById<View>(R.id.view_mask).setVisibleOrGone(Utils.isNightSkin())
    }

    private fun showShareDialog(shareBean: ShareBean) {
        PostShareDlgFragment().apply {
            // The dialog is told to show more than share targets but no report entry, keyed to
            // this item and the CT page type.
            mIsOnlyShowShare = false
            mShowReportView = false
            mId = itemId
            mPageType = PageType.TYPE_CT
            mOuterShareBean = shareBean
            mOnDlgItemSelectListener = ShareItemSelectListener
        }.showDialogFragment(this)
    }


    private object ShareItemSelectListener: ((String)->Unit) {
        override fun invoke(itemName: String) {
            if (itemName == SharePlatformType.TYPE_REPORT) {
            }
        }
    }

    private object BackClickListener: View.OnClickListener {
        override fun onClick(view: View) {
            AppActivityManager.getAppManager().finishActivity()
        }
    }


    /**
     * After the base class handles the picked pictures, the reply panel is refreshed with the
     * current selection.
     */
    override fun showPicLocalInfo(infoBean: PicLocalInfoBean, flag: String) {
        super.showPicLocalInfo(infoBean, flag)
        getReplyEmojiView()?.showPhotos(getSelectedPhotos())
    }

    override fun showCommonResult(flag: String, insertInfoBean: CommonDataBean) {
        // Clears the upload selection so pictures from this comment are not attached to the next
        // one.
        getUploadPresenter()?.clearSelected()
        ToastUtil.showShortToast(insertInfoBean.message ?: "")
        // Forwards the server result to the page under the same flag, so the page can match it to
        // its request.
        WebViewUtils.sendDataToJs(findViewById<BridgeWebView>(R.id.wb_view), WebViewUtils.mGson.toJson(DMStoreRequest(null, insertInfoBean, flag)))
    }

    override fun showGoScore(type: String, goScoreResponseBean: GoScoreResponseBean) {
        TLog.d(tag2, "onGoScoreSuccess  goScoreResponseBean = $goScoreResponseBean")
        // Sends the response's data, not the whole response, back to the page tagged with the
        // request type.
        WebViewUtils.sendDataToJs(findViewById<BridgeWebView>(R.id.wb_view), WebViewUtils.mGson.toJson(DMStoreRequest(null, goScoreResponseBean.data, type)))
        ToastUtil.showShortToast(getString(R.string.go_score_success))
        StatisticsUtils.trackAcgDetailAddScore(this, itemId,
                goScoreResponseBean.data!!.myScore, AccountManager.getInstance()?.userId)
    }

    override fun onReplySubmit(content: String) {
        // Drops the submission when the page never opened a comment target.
        val curReplyBean = replyBean ?: return
        if (content.isEmpty()) {
            ToastUtil.showShortToast(getString(R.string.please_input_content))
            return
        }
        checkUploadingThen {
            showLoading()
            // The comment goes with the uploaded picture ids, or an empty string when there is no
            // upload presenter, and the stored page URL.
            scorePresenter?.submitData("${curReplyBean.cid}", "${curReplyBean.pid}", content, getUploadPresenter()?.getPicIdsString()
                    ?: "", curReplyBean.url ?: "")
        }

    }

    override fun onTakeSuccess(result: TakePhotoResult) {
        super.onTakeSuccess(result)
        // The pending photos are uploaded at once, keyed by itemId, and loading is shown until a
        // result callback arrives.
        showLoading()
        getUploadPresenter()?.uploadPics(itemId.toString(), getPendingPhotos())
    }


    override fun initViews() {
        super.initViews()
        // itemId defaults to 0 when the intent lacks the extra, and that 0 then goes into page
        // info, uploads and statistics.
        itemId = intent.getIntExtra(Constants.JUMP_SINGLE_ITEM_ID, 0)
        // 统计：分享信息详情页
        (getShareUtils()?.mShareCallback as DefaultShareCallback).onShareCompleteListener = {
            StatisticsUtils.trackInfoDetailShare(this, itemId)
        }
        // Created before initShareViews, so score and comment requests from the page find a
        // presenter.
        scorePresenter = ScorePresenter(this)
        initShareViews()
    }
}
