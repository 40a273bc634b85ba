/*
 * Abstract base for post-detail screens that pair a bridge web view with a reply bar that can
 * attach photos. setUpReplyView links the ReplyEmojiView callbacks (submit, keyboard, photo
 * button, photo removal) to the subclass's onReplySubmit, to the permission request and to the
 * photo lists kept by PhotoPickerActivity. PicUploadPresenter reports progress through the
 * PicLocalView callbacks, and every reported outcome also reopens the reply bar and the keyboard.
 * On resume, a logged-in user's token and the post id are sent to the page. onDestroy tears down
 * the web view, the layout listener and the presenter.
 */
package com.valtetor.dm78.ui.base

import android.view.View
import android.view.ViewGroup
import com.dm78.takephoto.model.TResult
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.DMStoreRequest
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.keyboard.KeyboardHeightListener
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.presenter.score.PicUploadPresenter
import com.valtetor.dm78.pic.PicLocalView
import com.valtetor.dm78.utils.KeyboardStateObserver
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.WebViewUtils
import com.valtetor.dm78.utils.share.DefaultShareCallback
import com.valtetor.dm78.utils.share.ShareUtils
import com.valtetor.dm78.widgets.ReplyEmojiView

/**
 * 需要载入不同帖子页面，且可以拍照的页面基类
 */

abstract class PostDetailActivity : PhotoPickerActivity(), PicLocalView {

    private var shareUtils: ShareUtils? = null
    private var replyEmojiView: ReplyEmojiView? = null
    private var uploadPresenter: PicUploadPresenter? = null
    private var layoutListener: KeyboardHeightListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_post_ct_detail_web
    }

    abstract fun onReplySubmit(text: String)

    protected fun getReplyEmojiView(): ReplyEmojiView? {
        return replyEmojiView
    }

    protected fun getShareUtils(): ShareUtils? {
        return shareUtils
    }

    protected fun getUploadPresenter(): PicUploadPresenter? {
        return uploadPresenter
    }


    /**
     * Upload-complete callback: shows the finish message and clears only the pending batch, so the
     * selected photos stay attached to the reply.
     */
    override fun hideLoading() {
        showMessage(getString(R.string.pic_upload_finish))
        getPendingPhotos().clear()
    }

    /**
     * Drops the given photo from both lists and from the reply view, so it is not submitted, and
     * shows the message.
     */
    override fun showPicLocalInfo(pic: PicLocalInfoBean, message: String) {
        showMessage(message)
        getSelectedPhotos().remove(pic)
        getPendingPhotos().remove(pic)
        replyEmojiView?.removePhoto(pic)
    }

    override fun showPicCount(current: Int) {
        // Counts photos from earlier batches plus the one-based position in this batch; with 5
        // selected, 2 pending and current 0, it shows 5 - 2 + 0 + 1 = 4.
        val proCurrent = getSelectedPhotos().size - getPendingPhotos().size + current + 1
        val message = getString(R.string.pic_uploading_placeholder).format(proCurrent)
        showLoadingMessage(message)
    }

    /**
     * Adds reopening the reply bar and the keyboard to the base behaviour of ending the wait.
     */
    override fun showMessage(msg: String) {
        super.showMessage(msg)
        showReplyEmojiView(true)
        SystemUtils.showHideKeyboardDelayed(true, replyEmojiView?.inputEditText)
    }

    private fun requestPhotoPermission() {

        PermissionPageUtils.requestTotalPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionFailed() {
                dismissLoading()
            }

            // Clearing pending first makes the next batch contain only the new picks; the call
            // passes 3 and the number already selected.
            override fun onGetPermissionSuccess() {
                getPendingPhotos().clear()
                getTakePhoto()?.applyConfig(com.dm78.takephoto.config.PhotoConfig.create(), false)
                getTakePhoto()?.pickMultiple(
                    3,
                    getSelectedPhotos().size
                )
            }
        })

    }

    /**
     * Must run after the layout is set, because it looks up the reply view by id and installs all
     * of its callbacks.
     */
    protected fun setUpReplyView() {
        replyEmojiView = findViewById(R.id.reply_emoji_view)
        replyEmojiView?.apply {
            mOnActionEnterListener = { text ->
                onReplySubmit(text)
            }
            mOnKeyBoardShowListener = { show ->
                SystemUtils.showHideKeyboard(show, getReplyEmojiView()?.inputEditText)
            }
            mOnSelectPhotoBtnClickListener = {
                requestPhotoPermission()
            }
            // Removal also goes to the presenter, so the photo is taken out of the upload as well
            // as out of the lists.
            mOnPhotoRemoveListener = { position, pic ->
                getSelectedPhotos().remove(pic)
                getPendingPhotos().remove(pic)
                getUploadPresenter()?.removePic(pic)
            }
        }

        // Hiding the keyboard closes the emoji panel, while showing it reopens the reply bar only
        // when that bar is GONE.
        KeyboardStateObserver.getKeyboardStateObserver(this).setKeyboardVisibilityListener(object :
            KeyboardStateObserver.OnKeyboardVisibilityListener {
            override fun onKeyboardHide() {
                showReplyEmojiView(false)
            }

            override fun onKeyboardShow() {
                if (getReplyEmojiView()?.visibility == View.GONE) {
                    showReplyEmojiView(true)
                }
            }
        })
    }

    /**
     * Resets the reply after a successful post: it clears both photo lists, the shown photos and
     * the input text, then hides the keyboard; needToast false suppresses the toast.
     */
    protected fun onReplySuccessCommon(toastMsg: String, needToast: Boolean = true) {
        dismissLoading()
        showReplyEmojiView(false)
        getPendingPhotos().clear()
        getSelectedPhotos().clear()
        replyEmojiView?.clearPhotos()
        findViewById<ReplyEmojiView>(R.id.reply_emoji_view).inputEditText.setText("")
        if (needToast)
            ToastUtil.showShortToast(toastMsg)
        SystemUtils.showHideKeyboardDelayed(false, replyEmojiView?.inputEditText)
    }

    //帖子id，登录状态下随登录信息一起发送给网页
    private var postId: String? = null

    protected fun setPostId(postId: String?) {
        this.postId = postId
    }

    /**
     * The placeholder changes only when midHint is non-null; otherwise the earlier hint is kept.
     */
    protected open fun showReplyEmojiView(boolean: Boolean, midHint: String? = null) {
        replyEmojiView?.let {
            if (midHint != null) it.mPlaceHolder = midHint
            if (boolean)
                it.showEmojiTop()
            else it.hideEmojiTop(false)
        }
    }

    override fun onBackPressedSupport() {
        // While the emoji panel is open, back closes it instead of leaving the screen.
        if (replyEmojiView?.mIsEmojiShowing == true) {
            replyEmojiView?.hideEmojiTop(true)
        } else {
            super.onBackPressedSupport()
        }
    }

    override fun onTakeSuccess(result: TResult) {
        super.onTakeSuccess(result)
        // Refreshes the reply bar with the full selected list after the base class has appended
        // the new images.
        replyEmojiView?.showPhotos(getSelectedPhotos())
    }

    override fun onDestroy() {
        super.onDestroy()
        // The web view is detached from its parent before it is destroyed.
        findViewById<BridgeWebView>(R.id.wb_view).let {
            (it.parent as ViewGroup?)?.removeView(it)
            it.destroy()
        }
        // The layout listener may already have removed itself after its first call; this removal
        // also covers the case where it never fired.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        uploadPresenter?.detachView()
        uploadPresenter = null
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        // The keyboard is reopened only if the reply input still had focus.
        if (replyEmojiView?.inputEditText?.hasFocus() == true)
            SystemUtils.showHideKeyboardDelayed(true, replyEmojiView?.inputEditText)

        // For a logged-in user, the JSON of a DMStoreRequest holding the token and the post id is
        // sent to the page's JS bridge each time the screen resumes.
        AccountManager.getInstance()?.let {
            if (it.isLoggedIn()) {
                postId?.let { id ->
                    WebViewUtils.sendDataToJs(
                        findViewById<BridgeWebView>(R.id.wb_view),
                        WebViewUtils.mGson.toJson(
                            DMStoreRequest(
                                null,
                                AccountManager.getInstance()?.getToken(),
                                id
                            )
                        )
                    )
                }
            }
        }
    }

    override fun initViews() {
        // Calling super first configures TakePhoto before the reply view's photo button can use
        // it.
        super.initViews()
        setUpReplyView()
        // The listener removes itself after delivering the first height, so the emoji panel height
        // is set only once.
        layoutListener = KeyboardHeightListener(this) { t ->
            getReplyEmojiView()?.changeEmojiBamaViewHeight(t)
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        shareUtils = ShareUtils(DefaultShareCallback())
        uploadPresenter = PicUploadPresenter(this)
    }


}
