/*
 * Screen for writing a comment or a reply with a star rating; it extends BaseKeyboardActivity and
 * acts as the CommentView for a CommentPresenter. initViews reads the target ids, score, comment
 * type and reply name from the intent and pre-selects the stars. Tapping publish checks login and
 * text, then either submits at once or first shows the reminder dialog while typeInfoList has
 * entries. submitComment picks the presenter method by commentType. The presenter's success
 * callbacks set replied or commented, and finishWithResult turns those flags into the result code.
 */
package com.valtetor.dm78.ui.post.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.ui.post.contract.CommentContract
import com.valtetor.dm78.ui.post.presenter.CommentPresenter
import com.valtetor.dm78.ui.post.view.base.BaseKeyboardActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.SkinEditTextEmoji
import com.dm78.takephoto.model.TResult

class ActivityCtComment : BaseKeyboardActivity(), CommentContract.CommentView {

    private var presenter: CommentPresenter? = null
    /**
     * Set by onReplyCommitted and onCommentSuccess, read by finishWithResult, and reset in
     * initViews.
     */
    private var replied: Boolean = false
    private var commented: Boolean = false
    private var forumId = -1

    /**
     * Score from the FEN extra; half of it, rounded down, is the number of stars selected at
     * start.
     */
    private var fenValue: Int = 0
    private var commentType = CommentPresenter.defaultType
    private var commentId: Int = 0

    /**
     * Number of selected stars. It is sent doubled as the opinion value.
     */
    private var starCount: Int = 0
    private var replyName: String? = ""
    private var selectedTypes = ArrayList<TypeInfo>()

    override fun finishWithResult() {
        val intent = Intent()
        // replied takes priority over commented: a reply gives RESULT_FIRST_USER, a comment gives
        // 2, and neither gives RESULT_OK.
        setResult(if (replied) Activity.RESULT_FIRST_USER else if (commented) 2 else Activity.RESULT_OK, intent)
        finish()
    }

    override fun onReplySuccess(model: ResultResponse?) {
    }

    override fun onReplyCommitted(model: CommitCommentBean) {
        replied = true
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.reply_comment_success))
        selectedTypes.clear()
        onBackPressed()
    }

    override fun onCommentSuccess(model: CommitCommentBean) {
        commented = true
        hideLoading()
        ToastUtil.showShortToast(resources.getString(R.string.commit_comment_success))
        selectedTypes.clear()
        onBackPressed()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_comment
    }

    override fun initViews() {
        replied = false
        commented = false
        emojiEditText = findViewById<View>(R.id.et_comment_msg) as SkinEditTextEmoji
        findViewById<View>(R.id.tv_publish).setOnClickListener(this)
        findViewById<View>(R.id.tv_cancel).setOnClickListener(this)
        presenter = CommentPresenter(this)
        val intent = intent
        if (intent != null) {
            commentId = intent.getIntExtra(Constants.OID, 0)
            forumId = intent.getIntExtra(Constants.FID, -1)
            fenValue = intent.getIntExtra(Constants.FEN, 0)
            commentType = intent.getStringExtra(Constants.COMMENT_TYPE)
            replyName = intent.getStringExtra(Constants.REPLY_NAME)
            // For example, FEN 7 gives starCount 3 and selects star children 0 to 2.
            starCount = fenValue / 2
            val i = fenValue / 2
            for (x in 0 until i) {
                findViewById<LinearLayout>(R.id.ll_comment_star).getChildAt(x).isSelected = true
            }
            if (!TextUtils.isEmpty(replyName)) {
                emojiEditText?.hint = "回复 %s :".format(replyName)
            }

            val starLayout = findViewById<LinearLayout>(R.id.ll_comment_star)
            val childCount = starLayout.childCount
            // Each star keeps its own index in its tag so StarClickListener can tell which star
            // was tapped.
            for (i in 0 until childCount) {
                val starItem = findViewById<LinearLayout>(R.id.ll_comment_star).getChildAt(i)
                starItem.tag = i
                starItem.setOnClickListener(StarClickListener())
            }
            // super.initViews runs only when an intent exists, after emojiEditText and the stars
            // are set up.
            super.initViews()
        } else {
            TLog.e(tag, "intent == null")
        }
    }

    override fun getPageName(): String {
        return resources.getString(R.string.comment_page_name)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tv_cancel -> onBackPressed()
            R.id.tv_publish -> {
                if (SessionCache.tag?.checkLogin(this@ActivityCtComment) == true) {
                    // Trimming with it <= ' ' strips spaces and control characters at both ends,
                    // so text that is only whitespace counts as empty.
                    val commentMsg = emojiEditText?.text.toString().trim {
                        it <= ' '
                    }
                    if (TextUtils.isEmpty(commentMsg)) {
                        ToastUtil.showShortToast(resources.getString(R.string.comment_not_null))
                        return
                    }
                    // When typeInfoList has entries, the reminder dialog is shown instead of
                    // sending now. On that path the text is read again and sent from
                    // onUploadPicAllSuccess.
                    if (typeInfoList.size > 0) {
                        reminderDialog?.show()
                    } else {
                        showLoading()
                        submitComment(commentMsg)
                    }
                    if (typeInfoList.size == 0 && TextUtils.isEmpty(commentMsg)) {
                        hideLoading()
                    }
                }
            }
        }
    }

    override fun onUploadSuccess(model: UploadPic?) {
    }

    override fun onUploadFailed() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_failed))
        selectedTypes.clear()
    }

    override fun onUploadPicAllSuccess() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(resources.getString(R.string.pic_upload_finish))
        val commentMsg = emojiEditText?.text.toString().trim {
            it <= ' '
        }
        // selectedTypes is cleared only after submitComment has joined it into the request.
        submitComment(commentMsg)
        selectedTypes.clear()
    }

    override fun showUploadFileMsg(msg: String) {
        reminderDialog?.setReminder(msg)
    }

    override fun onTakeSuccess(result: TResult) {
        super.onTakeSuccess(result)
        selectedTypes.clear()

    }

    /***
     * 提交回复
     */
    private fun submitComment(commentMsg: String) {
        // A kb reply is sent as kb through submitComment, and a retry after an error does the same.
        if (CommentPresenter.typeKb == commentType) {
            // showKeyboard() supplies the images string (always empty), and initListeners()
            // supplies opinion as starCount * 2, so three stars send 6.
            presenter?.submitComment(commentMsg, commentType, joinSelectedTypes(), showKeyboard(), initListeners(), commentId, forumId)
        } else {
            // hideKeyboard() supplies the flag, which is always 1.
            presenter?.submitCommentWithFlag(commentMsg, commentType, joinSelectedTypes(), showKeyboard(), initListeners(), commentId, forumId, hideKeyboard())
        }


    }


    private fun hideKeyboard(): Int {
        return 1
    }

    private fun showKeyboard(): String {
        return ""
    }

    private fun initListeners(): Int {
        return this.starCount * 2
    }


    /***
     * 得到评论选择的标签
     */
    protected fun joinSelectedTypes(): String {
        // Joins the infor field of each selected type with commas and no trailing comma, so "a"
        // and "b" give "a,b". With nothing selected it returns an empty string.
        if (selectedTypes.size == 0)
            return ""
        // The join runs over a copy, so the loop reads a fixed snapshot of selectedTypes.
        val types = ArrayList<TypeInfo>()
        types.addAll(selectedTypes)
        val length = types.size
        val typeStr = StringBuilder()
        for (i in 0 until length) {
            typeStr.append(types[i].infor)
            if (i != length - 1) {
                typeStr.append(",")
            }
        }
        return typeStr.toString()
    }

    /**
     * 星星点击
     */
    private inner class StarClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Tapping the star with tag 2 sets starCount to 3, clears every star, then selects
            // children 0 through 2.
            val index = view.tag as Int
            starCount = index + 1

            val starLayout = findViewById<LinearLayout>(R.id.ll_comment_star)
            val childCount = starLayout.childCount
            for (i in 0 until childCount) {
                findViewById<LinearLayout>(R.id.ll_comment_star).getChildAt(i).isSelected = false
            }
            if (index >= 0) {
                for (i in 0..index) {
                    findViewById<LinearLayout>(R.id.ll_comment_star).getChildAt(i).isSelected = true
                }
            }
        }
    }
}
