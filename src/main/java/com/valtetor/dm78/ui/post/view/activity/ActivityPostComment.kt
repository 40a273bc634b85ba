/*
 * Provides a screen for writing a reply or a comment on a forum topic and sending it. It reads the
 * topic, board and reply ids and the comment type from the launching intent. On publish it either
 * sends the reply JSON straight through ForumPostListPresenter, or uploads the selected pictures
 * first. The upload callbacks gather attachment entries into the shared attachments list, and the
 * reply is sent with them once every picture is done. onReplySuccess marks the reply as sent, and
 * finishWithResult uses that flag with the comment type to pick the result code for the caller.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.bean.CollectBean
import com.valtetor.dm78.bean.ForumPostListModel
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.bean.enum_.VerifyPageType
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.ui.post.contract.ForumPostView
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.presenter.ForumPostListPresenter
import com.valtetor.dm78.ui.post.view.base.BaseKeyboardActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.SkinEditTextEmoji

class ActivityPostComment : BaseKeyboardActivity(), ForumPostView {
    private var topicId = 0
    private var boardId = 0
    private var replyId = 0
    /**
     * 回帖类型
     */
    private var commentType: String? = null
    /**
     * Set to true in onReplySuccess for any callback, whether it succeeded or failed, and read by
     * finishWithResult to choose the result code.
     */
    private var replySent = false
    private var replyName: String? = null

    /**
     * 帖子逻辑层
     */
    protected lateinit var forumPostListPresenter: ForumPostListPresenter
    /**
     * 上传图片后得到的附件信息
     */
    private val attachments: ArrayList<TypeInfo> = ArrayList()



    override fun getLayoutRes(): Int {
        return R.layout.activity_post_comment
    }

    override fun getPageName(): String {
        return resources.getString(R.string.post_comment_page_name)
    }

    override fun initViews() {
        setEmojiEditText(findViewById<View>(R.id.et_comment_msg) as SkinEditTextEmoji)
        val tv_publish: TextView = findViewById(R.id.tv_publish)
        val tv_cancel: TextView = findViewById(R.id.tv_cancel)
        tv_publish.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        replySent = false
        val intent: Intent? = intent
        if (intent != null) {
            // Each missing id extra falls back to 1, not 0, so a caller that omits one still sends
            // an id of 1 to the server.
            topicId = intent.getIntExtra(Constants.TOPIC_ID, 1)
            boardId = intent.getIntExtra(Constants.BOARD_ID, 1)
            replyId = intent.getIntExtra(Constants.REPLY_ID, 1)
            commentType = intent.getStringExtra(Constants.COMMENT_TYPE)
            replyName = intent.getStringExtra(Constants.REPLY_NAME)
            if (!TextUtils.isEmpty(replyName)) {
                getEmojiEditText()?.setHint(String.format("回复 %s :", replyName))
            }
            // The base setup and the presenter are created only when an intent exists, after the
            // extras have been read.
            super.initViews()
            forumPostListPresenter = ForumPostListPresenter(this)
            forumPostListPresenter.setRequestType(ResultCode.POST_COMMENT_TYPE)
        } else {
            TLog.e(tag, "intent == null")
        }
    }

    /**
     * 关闭界面, 并返回回帖结果
     */
    override fun finishWithResult() {
        val intent = Intent()
        // Example: if replySent is true and commentType equals typeReply(), the code is 1; if it
        // equals typeComment(), the code is 2; in every other case, including no reply sent, it is
        // RESULT_OK.
        val comment_resultCode = if (replySent && CommentPresenter.typeReply() == commentType) {
            1 //回复
        } else if (replySent && CommentPresenter.typeComment() == commentType) {
            2 //评论
        } else Activity.RESULT_OK
        setResult(comment_resultCode, intent)
        finish()
    }

    /**
     * 组装回帖内容的 JSON

     * @return
     */
    private fun initViews5(): String {
        // Stays empty unless the comment type is the reply type, in which case the ISREPLY marker
        // is added to the JSON.
        var replyType = ""
        var content = getEmojiEditText()!!.text.toString()
        // Trimming drops every leading and trailing character at or below a space, which includes
        // control characters as well as blanks.
        content = content.trim { it <= ' ' }
        if (CommentPresenter.typeReply() == commentType) {
            replyType = Constants.ISREPLY
        }
        //回帖逻辑
        return StrUtils.toReplyJson(content, replyType, topicId, boardId, replyId,
                attachments, "", getExtraInfo())
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val id = v.id
        //点击取消
        when (id) {
            R.id.tv_cancel -> onBackPressed()
            R.id.tv_publish -> {
                // A null session instance counts the same as being logged out, so publishing stops
                // without a toast.
                val isOkay = SessionCache.getInstance()?.checkLogin(this) == true
                if (!isOkay) return
                val comment = getEmojiEditText()!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.showShortToast(resources.getString(R.string.comment_not_null))
                    return
                }
                // When pictures are selected, the reply is not sent here; it waits for
                // onUploadPicAllSuccess so the attachments can go into the JSON.
                if (getSelectedPics().size > 0) {
                    val dialog = getReminderDialog()!!
                    dialog.show()
                    val accessToken = HTTPCenter.getWrapper().token
                    //上传图片到服务器
                    forumPostListPresenter.uploadPics(accessToken,
                            getSelectedPics())
                } else {
                    TLog.e("TAG", "topicId=" + topicId)
                    showLoading()
                    //回帖逻辑
                    forumPostListPresenter.reply(initViews5())
                }
                if (getSelectedPics().size == 0 && TextUtils.isEmpty(comment)) {
                    hideLoading()
                }
            }
        }
    }

    /**
     * 展示上传图片的信息
     */
    override fun showUploadFileMsg(msg: String) {
        val dialog: ReminderDialog? = getReminderDialog()
        dialog?.setReminder(msg)
    }

    /**
     * 上传图片实时状态
     */
    override fun onUploadSuccess(upload: UploadPic?) {
        if (upload != null) {
            // Each attachment returned by a successful upload is appended to attachments as a
            // TypeInfo with type 1 and its urlName. A failed upload only shows the error code and
            // adds nothing.
            if (upload.rs == ResultCode.SUCCESS) {
                val body = upload.body
                body.attachment
                        .mapTo(attachments) {
                            TypeInfo().apply {
                                infor = it.urlName
                                type = 1
                            }
                        }
            } else {
                ToastUtil.showShortToast(upload.head.errCode)
            }
        }
    }

    /**
     * 所有图片上传成功
     */
    override fun onUploadPicAllSuccess() {
        val dialog = getReminderDialog()
        dialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_finish))
        /**
         * 最终上传信息到服务器
         */
        forumPostListPresenter.reply(initViews5())
        // Clearing both lists means a later publish does not upload the same pictures again or
        // resend old attachments.
        getSelectedPics().clear()
        attachments.clear()
    }

    /**
     * 图片上传失败
     */
    override fun onUploadFailed() {
        val dialog = getReminderDialog()
        dialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_failed))
        // Drops any attachments from pictures that uploaded before the failure, so the next
        // publish starts from an empty list.
        attachments.clear()
    }

    override fun onSuccess(model: ForumPostListModel) {}
    override fun reportSuccess(resultResponse: ResultResponse) {}

    override fun onReplySuccess(resultResponse: ResultResponse?) {
        replySent = true
        hideLoading()

        // The keyboard is hidden and loading is stopped before the response is checked, so this
        // happens for both success and failure.
        SystemUtils.hideSoftInput(getEmojiEditText())
        if (resultResponse != null) {
            if (resultResponse.rs == ResultCode.SUCCESS) {
                // On success the input is emptied before leaving the screen, and the toast shows
                // the errcode text from the response.
                getEmojiEditText()?.setText("")
                ToastUtil.showShortToast(resultResponse.errcode)
                onBackPressed()
            } else {
                val head = resultResponse.head
                var toastMsg = head.errInfo
                // Two server error codes are handled separately: one replaces the message with a
                // local string, and the other opens the phone binding page and returns before the
                // general toast.
                if ("00500028" == head.errCode) {
                    toastMsg = resources.getString(R.string.please_new_report)
                } else if ("11100001" == head.errCode) {//未绑定手机
                    ToastUtil.showShortToast(head.errInfo)
                    JudgeUtils.setBindPhoneNumState(false, -1L)
                    DIntent.showBindPhoneNumActivity(this, VerifyPageType.PHONE_NUM_UNBIND_TO_GO_BIND)
                    return
                }
                ToastUtil.showShortToast(toastMsg)
            }
        }
    }

    override fun onCollectSuccess(bean: CollectBean, isCollect: Boolean) {

    }
}
