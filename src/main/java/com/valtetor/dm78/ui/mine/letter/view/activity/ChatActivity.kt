/*
 * Shows a one-to-one chat with the user whose id arrives as an int extra, with the message history
 * in a vertical list and an emoji input panel below it. ChatRecordPresenter loads pages of records
 * and sends messages, and reports back through the ChatView callbacks implemented here. Each
 * loaded page is reversed and its items are flagged to show a date line when their dataline value
 * is more than 60 past the previous item's. A sent message is added to the list locally. The send
 * button stays disabled from the send request until a success or error callback.
 */
package com.valtetor.dm78.ui.mine.letter.view.activity

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.bean.ChatRecordResBean
import com.valtetor.dm78.bean.SendChatMsgResBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.listutil.firstItem
import com.valtetor.dm78.listutil.handleListResult
import com.valtetor.dm78.listutil.lastItem
import com.valtetor.dm78.keyboard.KeyboardHeightListener
import com.valtetor.dm78.ui.base.BaseLoadingActivity
import com.valtetor.dm78.chat.view.ChatView
import com.valtetor.dm78.ui.chat.presenter.ChatRecordPresenter
import com.valtetor.dm78.letter.adapter.ChatRecordAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeyboardStateObserver
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.ChatCustLoadMoreView
import com.valtetor.dm78.widgets.LetterEmojiView
import kotlinx.android.synthetic.main.activity_chat.*
import kotlinx.coroutines.Job

class ChatActivity : BaseLoadingActivity(), ChatView {

    /**
     * Zero means no target user. The send handler refuses to send while it is still zero.
     */
    private var userId: Int = 0
    private var adapter: ChatRecordAdapter? = null
    private var emojiView: LetterEmojiView? = null
    private var job: Job? = null
    private var presenter: ChatRecordPresenter? = null
    private var layoutListener: KeyboardHeightListener? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initViews() {
        // If the extra is missing, the current value of 0 is kept.
        userId = intent.getIntExtra(Constants.JUMP_UID, userId)
        setupViews()

        // Assigned before onRetry because every load and send call goes through presenter?. and
        // does nothing while it is null.
        presenter = ChatRecordPresenter(this)
        onRetry()
    }

    /**
     * The send handler disabled the send view, so it must be enabled again here. Otherwise a
     * failed send would leave it disabled.
     */
    override fun showError(msg: String?) {
        super.showError(msg)
        emojiView?.setSendViewEnabled(true)
    }

    override fun onNetError(msg: String?) {
        super.onNetError(msg)
        emojiView?.setSendViewEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The layout listener is removed here as well, in case its first callback never ran and it
        // was never removed.
        job?.cancel()
        SystemUtils.hideSoftInput(this.emojiView?.inputEditText)
        this.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this.layoutListener)
    }

    private fun setupViews() {
        include_recy.setBackgroundColor(resources.getColor(Utils.getNightSkinColorId(R.color.gray_bg3)))

        tv_title.text = intent.getStringExtra("JUMP_USER_NAME")

        disableRefresh()

        initRecycler()
        initInputListeners()
        initPlaceholder()
    }

    private fun initPlaceholder() {
    }

    /**
     * The pull layout's own refresh and load-more are turned off. Older pages come through the
     * adapter's load-more listener instead, while the layout still keeps the page counter mPage.
     */
    private fun disableRefresh() {
        easylayout.setEnableRefresh(false)
        easylayout.setEnableLoadMore(false)

    }

    private fun initRecycler() {
        recy_data.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = ChatRecordAdapter().apply {
            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    when (view.id) {
                        R.id.iv_avatar -> {
                            val listEntity: ChatRecordResBean.Data.ListEntity = adapter.getItem(position) as ChatRecordResBean.Data.ListEntity
                            val uid = listEntity.uid
                            val from = getString(R.string.letter_page)
                            DIntent.showUserCenterActivity2(this@ChatActivity, uid, from)
                        }
                        else -> {
                        }
                    }
                }
            }
            // Load-more requests the page held in easylayout.mPage with isLoadMore set to true.
            setOnLoadMoreListener({ onLoadMore() }, recy_data)
            // 加载更多视图
            setLoadMoreView(ChatCustLoadMoreView())
        }
        recy_data.adapter = adapter

        // The empty footer is counted in itemCount, so scrolling to itemCount - 1 lands on the
        // footer below the newest message.
        val footerView = LayoutInflater.from(this).inflate(R.layout.empty_footer_view, recy_data, false)
        adapter?.addFooterView(footerView)


        recy_data.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Movements of 5 pixels or less are ignored, so only a real scroll closes the soft
                // keyboard.
                if (Math.abs(dy) > 5) {
                    SystemUtils.hideSoftInput(emojiView?.inputEditText)
                }

            }
        })
    }

    override fun onRefreshing() {
        // The page is reset first, and false tells onChatRecordLoaded to treat the result as a
        // fresh list.
        easylayout.resetPage()
        presenter?.loadChatRecords(userId.toString(), easylayout.mPage, false)
    }

    override fun onLoadMore() {
        presenter?.loadChatRecords(userId.toString(), easylayout.mPage, true)
    }

    private fun initInputListeners() {
        emojiView = letter_emoji_view
        emojiView?.let {
            it.mOnActionEnterListener = { message ->
                if (userId != 0 && message.isNotEmpty()) {
                    // Disabled before the request so a second tap cannot send the same text again
                    // before a callback arrives.
                    emojiView?.setSendViewEnabled(false)
                    presenter?.sendChatMessage(userId.toString(), message)
                }
            }
            it.mOnKeyBoardShowListener = { show ->
                SystemUtils.showHideKeyboard(show, emojiView?.inputEditText)
            }
        }

        iv_back.setOnClickListener {
            SystemUtils.hideSoftInput(emojiView?.inputEditText)
            AppActivityManager.getAppManager().finishActivity()
        }

        btn_test_send_enabled.setOnClickListener {
            emojiView?.let {
                // A null state flag counts as enabled, so the first tap disables the view.
                it.setSendViewEnabled(!(emojiView?.mIsSendViewEnabled ?: true))
            }
        }

        initKeyboardListeners()
    }

    private fun initKeyboardListeners() {
        val mainLayout = this.window.decorView
        val heightListener = KeyboardHeightListener(this) { contentHeight ->
            emojiView?.changeEmojiBamaViewHeight(contentHeight)
            mainLayout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        layoutListener = heightListener
        mainLayout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        KeyboardStateObserver.getKeyboardStateObserver(this)
                .setKeyboardVisibilityListener(object : KeyboardStateObserver.OnKeyboardVisibilityListener {
                    override fun onKeyboardShow() {
                        updateEmojiTop(true)
                        // 显示键盘时
                        recy_data.scrollToPosition((adapter?.itemCount ?: 1) - 1)
                    }

                    override fun onKeyboardHide() {
                        updateEmojiTop(false)
                    }
                })
        // 强制触发键盘
        letter_emoji_view.postDelayed({
            SystemUtils.showKeyBoardForce(letter_emoji_view.inputEditText)
        }, 500)
    }

    /**
     * When the keyboard shows the emoji top is shown, and when it hides the emoji top is hidden
     * with false.
     */
    private fun updateEmojiTop(keyboardShow: Boolean) {
        emojiView?.let {
            if (keyboardShow)
                it.showEmojiTop()
            else
                it.hideEmojiTop(false)
        }
    }

    override fun onChatRecordLoaded(chatRecordBean: ChatRecordResBean, isLoadMore: Boolean) {
        // Must run before handleListResult: it reverses the page and reads the adapter's current
        // first item before the new page is merged.
        markDateLines(chatRecordBean, isLoadMore)

        adapter?.handleListResult(easylayout, isLoadMore, ArrayList(chatRecordBean.data!!.list!!))

        // 滚动到底部
        if(adapter?.itemCount != 0){
            recy_data.scrollToPosition((adapter?.itemCount ?: 1) - 1)
        }
    }

    private fun markDateLines(chatRecordBean: ChatRecordResBean, isLoadMore: Boolean) {
        // Reversed so each item is compared with the one before it, expecting dataline to grow
        // with the index.
        chatRecordBean.data!!.list = chatRecordBean.data.list!!.reversed().toMutableList()
        with(chatRecordBean.data.list!!) {
            if (isNotEmpty()) {

                // The oldest item on screen, captured before an older page is added ahead of it.
                val tempFirst = adapter?.data?.firstItem() as ChatRecordResBean.Data.ListEntity?

                for ((index, item) in this.withIndex()) {
                    if (index == 0) {
                        // The first item of every page always shows a date line.
                        this[0].showDateLine = true
                    } else {
                        if (index == size - 1 && isLoadMore && tempFirst != null) {
                            // The boundary between the new page and the old data is rechecked
                            // against the page's last item. For example, tempFirst 1000 and last
                            // 950 gives a gap of 50, so no line; with 900 the gap is 100, so the
                            // line shows.
                            tempFirst.showDateLine = (tempFirst.dataline ?: 0) - ((this.lastItem() as ChatRecordResBean.Data.ListEntity).dataline
                                    ?: 0) > 60
                            this[index].showDateLine = (this[index].dataline ?: 0) - (this[index - 1].dataline
                                    ?: 0) > 60
                        } else {
                            // A null dataline counts as 0. For example, previous 1000 and current
                            // 1061 gives 61 > 60, so the line shows; at 1060 it does not.
                            this[index].showDateLine = (this[index].dataline ?: 0) - (this[index - 1].dataline
                                    ?: 0) > 60
                        }
                    }
                }
            }
        }
    }

    override fun onChatMsgSent(sendChatMsgResBean: SendChatMsgResBean) {

        // When there is no account instance or no user info, no item is added, but the input is
        // still cleared and sending is enabled again below.
        AccountManager.getInstance()?.run {
            getUserInfo()?.let { userInfo2: UserInfo2.Data ->
                val newItem = ChatRecordResBean.Data.ListEntity(userInfo2.avatar, SystemUtils.getCurTimeSecond(),
                        message = sendChatMsgResBean.data?.message, uid = userInfo2.uid, username = userInfo2.username)

                // Must run before handleListResult, so that it compares against the last item
                // already in the list and not the new one.
                updateDateLine(newItem)

                // Whether the adapter already holds data is passed as the isLoadMore flag.
                adapter?.handleListResult(
                    easylayout, adapter?.data?.isNotEmpty() ?: false,
                    arrayListOf(newItem)
                )

                // 新消息添加成功，滚动到底部
                if(adapter?.itemCount != 0){
                    recy_data.scrollToPosition((adapter?.itemCount ?: 1) - 1)
                }
            }
        }

        emojiView?.inputEditText?.run {
            setText("")
        }
        emojiView?.setSendViewEnabled(true)
    }

    /**
     * 本地历史聊天记录+新增的本地聊天记录追加的一项，是否显示时间
     */
    private fun updateDateLine(newItem: ChatRecordResBean.Data.ListEntity) {
        with(adapter?.data?.lastItem() as ChatRecordResBean.Data.ListEntity?) {
            this?.let {
                // For example, last item 2000 and new item 2030 gives 30, so no date line. An
                // empty list takes the branch below and always shows the line.
                newItem.showDateLine = (newItem.dataline ?: 0) - (it.dataline ?: 0) > 60
            } ?: kotlin.run {
                newItem.showDateLine = true
            }
        }
    }
}
