/*
 * A post-composing screen that collects a title, a body, a board and classify type, up to three
 * topics and up to three single items, plus photos that are uploaded as soon as they are picked.
 * initViews seeds the default board and creates both presenters, then initViews7 caches views and
 * wires every listener. Picked photos flow through onTakeSuccess into the upload presenter, which
 * reports back through showPicCount, showPicLocalInfo and hideLoading. publish validates the input
 * and hands the post call to checkUploadingThen. On success, onPublishPostSuccess clears photo
 * state, broadcasts a refresh event and finishes the activity.
 */
package com.valtetor.dm78.ui.publish.view.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dm78.takephoto.config.PhotoConfig
import com.dm78.takephoto.model.TResult as TakePhotoResult
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.FlowBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.rxbus.RefreshCommunityCurFragDataBean
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.joinContents
import com.valtetor.dm78.listutil.joinIds
import com.valtetor.dm78.listutil.setDebouncedClickListener
import com.valtetor.dm78.keyboard.KeyboardHeightListener
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.ui.base.PhotoPickerActivity
import com.valtetor.dm78.community.presenter.PostPresenter
import com.valtetor.dm78.community.view.PostView
import com.valtetor.dm78.presenter.score.PicUploadPresenter
import com.valtetor.dm78.pic.PicLocalView
import com.valtetor.dm78.publish.photo.PublishPhotoAdapter as PublishPhotoAdapter2
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.KeyboardStateObserver
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.widgets.EtShowTxtLimitView
import com.valtetor.dm78.widgets.PublishCommonSelectView
import com.valtetor.dm78.widgets.PublishEmojiView
import com.valtetor.dm78.widgets.PublishRecomdSingleItemListView
import com.valtetor.dm78.widgets.PullableRecyclerView
import com.valtetor.dm78.widgets.SelectBoardView
import com.valtetor.dm78.widgets.SkinEditTextEmoji
import com.valtetor.dm78.widgets.dlgfragment.PublishSelectBoardDlgFragment
import com.valtetor.dm78.widgets.dlgfragment.PublishSelectClassifyDlgFragment
import com.valtetor.dm78.widgets.dlgfragment.PublishSelectSingleItemDlgFragment
import com.valtetor.dm78.widgets.dlgfragment.PublishSelectTopicDlgFragment
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class PublishActivity2 : PhotoPickerActivity(), PostView, PicLocalView {

    /**
     * Selected topics, capped at three by showTopicDialog. This list backs topicFlowAdapter, so
     * any change must be followed by notifyDataChanged.
     */
    private val topics = arrayListOf<FlowBean>()
    /**
     * Selected single items, capped at three by showSingleItemDialog and shown in
     * recomdItemListView. Their joined ids are sent as extCategory.
     */
    private val singleItems = arrayListOf<FlowBean>()
    private var topicFlowAdapter: TagAdapter<FlowBean>? = null
    /**
     * Reports the keyboard height once and then unregisters itself. onDestroy removes it again in
     * case it never fired.
     */
    private var globalLayoutListener: KeyboardHeightListener? = null
    private var uploadPresenter: PicUploadPresenter? = null
    private var photoAdapter: PublishPhotoAdapter2? = null
    private var publishPresenter: PostPresenter? = null
    private var recomdItemListView: PublishRecomdSingleItemListView? = null
    private var commonSelectView: PublishCommonSelectView? = null
    private var topicLimitText: TextView? = null
    private var singleItemLimitText: TextView? = null
    /**
     * Seeded in initViews from the home config default and replaced on a tag or dialog pick. Its
     * fid is sent as 0 when null, though validateInput rejects a null board first.
     */
    private var selectedBoard: HomeConfigBean.Data.Board.InnerBoardBean? = null
    /**
     * Reset to null whenever the board changes by click, and set only from the classify dialog.
     */
    internal var selectedThreadType: HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes? = null
    /**
     * Thread types of the chosen board, looked up by getClassifyTypes. When this list is
     * non-empty, validateInput demands a thread type.
     */
    private var classifyTypes: List<HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes>? = null

    private fun updateTopicLimitText() {
        // The count is substituted into the limit format, so two topics put "2" into the label.
        topicLimitText?.text = String.format(getString(R.string.input_limit_three), topics.size.toString())
    }

    private fun updateSingleItemLimitText() {
        singleItemLimitText?.text = String.format(getString(R.string.input_limit_three), singleItems.size.toString())
    }

    /**
     * Rows are the selected photos followed by a "+" sentinel, so the last position is always the
     * add cell. With no photos the list has size 1.
     */
    private fun buildPhotoItems(): ArrayList<PicLocalInfoBean> {
        return arrayListOf<PicLocalInfoBean>().apply {
            addAll(getSelectedPhotos())
            // Trailing "+" cell opens the photo picker
            add(PicLocalInfoBean("+"))
        }
    }

    private fun publish() {
        if (!validateInput()) {
            return
        }
        // Inputs are read only after validation passes. Empty joins become "" so the presenter
        // never receives null.
        val fid = selectedBoard?.fid ?: 0
        val typeId = selectedThreadType?.type_id ?: 0
        val subject = findViewById<EtShowTxtLimitView>(R.id.et_title_show_txt_limit_view).getEtView().getTrimmedText()
        val message = findViewById<SkinEditTextEmoji>(R.id.et_content).getTrimmedText()
        val extCategory = singleItems.joinIds() ?: ""
        val extFlag = topics.joinContents() ?: ""
        showLoading()
        // The post call runs inside checkUploadingThen's lambda, so the image URL string is read
        // when the lambda executes, not before.
        checkUploadingThen {
            publishPresenter?.publishPost(fid, typeId, subject, message, extCategory, extFlag, uploadPresenter?.getImgUrlsString() ?: "")
        }
    }

    private fun requestPhotoPermissionAndPick() {
        // On denial the loading dialog is dismissed. On grant the picker gets a fresh PhotoConfig
        // and is asked for multiple photos with 20 and the current selected count.
        PermissionPageUtils.requestTotalPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionFailed() {
                dismissLoading2()
            }

            override fun onGetPermissionSuccess() {
                getTakePhoto()?.applyConfig(PhotoConfig.create(), false)
                getTakePhoto()?.pickMultiple(20, getSelectedPhotos().size)
            }
        })
    }

    private fun hideSoftInputs() {
        SystemUtils.hideSoftInput(findViewById<EtShowTxtLimitView>(R.id.et_title_show_txt_limit_view).getEtView())
        SystemUtils.hideSoftInput(findViewById<SkinEditTextEmoji>(R.id.et_content))
    }

    private fun initPhotoList() {
        // Five-column grid of thumbnails plus the trailing add cell.
        findViewById<PullableRecyclerView>(R.id.recy_photos)?.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
        photoAdapter = PublishPhotoAdapter2()
        findViewById<PullableRecyclerView>(R.id.recy_photos)?.adapter = photoAdapter
        photoAdapter?.setNewData(buildPhotoItems())
        photoAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val photoList = photoAdapter?.data ?: return
                // A size of 1 means only the "+" cell exists, and the last position is always "+".
                // Pending photos are cleared first so the next upload sends only the new picks.
                // Other positions open the gallery at the same index, which lines up with
                // getSelectedPhotos because "+" comes last.
                if (photoList.size == 1 || position == photoList.size - 1) {
                    getPendingPhotos().clear()
                    requestPhotoPermissionAndPick()
                } else {
                    DIntent.showImageGalleryActivity(this@PublishActivity2, getSelectedPhotos(), position)
                }
            }
        })
        photoAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val item = (adapter as PublishPhotoAdapter2).getItem(position)
                // A close click drops the photo from both lists, the grid and the upload
                // presenter, so its URL is not sent with the post.
                if (view.id == R.id.iv_close_mask) {
                    getSelectedPhotos().remove(item)
                    getPendingPhotos().remove(item)
                    photoAdapter?.remove(position)
                    uploadPresenter?.removePic(item)
                }
            }
        })
    }

    private fun bindListeners() {
        // Debounced so rapid taps do not fire several publish calls.
        findViewById<TextView>(R.id.tv_finish).setDebouncedClickListener {
            publish()
        }
        findViewById<ConstraintLayout>(R.id.iv_back_parent).setOnClickListener {
            hideSoftInputs()
            AppActivityManager.getAppManager().finishActivity()
        }
        findViewById<PublishCommonSelectView>(R.id.publish_select_topic).setOnClickListener { showTopicDialog() }
        findViewById<PublishCommonSelectView>(R.id.publish_select_item).setOnClickListener { showSingleItemDialog() }
        // Removes by the reported position. The emptiness check keeps removeAt from running on an
        // empty list.
        recomdItemListView?.mOnRemoveItemViewClickListener = { position ->
            if (!singleItems.isEmpty()) {
                singleItems.removeAt(position)
                updateSingleItemLimitText()
            }
        }
        // The emoji top bar appears with the keyboard only while the body field has focus.
        // Focusing the title hides it.
        KeyboardStateObserver.getKeyboardStateObserver(this)
            .setKeyboardVisibilityListener(object : KeyboardStateObserver.OnKeyboardVisibilityListener {
                override fun onKeyboardShow() {
                    if (findViewById<SkinEditTextEmoji>(R.id.et_content).hasFocus()) {
                        findViewById<PublishEmojiView>(R.id.publish_emoji_view).showEmojiTop()
                    }
                }

                override fun onKeyboardHide() {
                    findViewById<PublishEmojiView>(R.id.publish_emoji_view).hideEmojiTop(false)
                }
            })
        findViewById<EtShowTxtLimitView>(R.id.et_title_show_txt_limit_view).getEtView().setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<PublishEmojiView>(R.id.publish_emoji_view).hideEmojiTop(true)
            }
        }
        findViewById<SkinEditTextEmoji>(R.id.et_content).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<PublishEmojiView>(R.id.publish_emoji_view).showEmojiTop()
            }
        }
        // The emoji view requests keyboard toggles, and these always target the body field.
        findViewById<PublishEmojiView>(R.id.publish_emoji_view).mOnKeyBoardShowListener = { isShow ->
            if (isShow) {
                SystemUtils.showKeyBoard(findViewById<SkinEditTextEmoji>(R.id.et_content))
            } else {
                SystemUtils.hideSoftInput(findViewById<SkinEditTextEmoji>(R.id.et_content))
            }
        }
        findViewById<PublishEmojiView>(R.id.publish_emoji_view).setEditText(findViewById<SkinEditTextEmoji>(R.id.et_content))
    }

    private fun initBoardView() {
        // Hot boards are shown as tags, and a tag click selects that board exactly as the board
        // dialog does.
        findViewById<SelectBoardView>(R.id.select_board_view)?.let { selectBoardView ->
            AccountManager.getInstance()?.homeConfig?.board?.hots?.let(selectBoardView::setFlowData)
            selectBoardView.mOnSelectBoardViewClickListener = View.OnClickListener { showBoardDialog(selectBoardView) }
            selectBoardView.mOnSelectClassifyViewClickListener = View.OnClickListener { showClassifyDialog(selectBoardView) }
            selectBoardView.mOnTagClickListener = { board ->
                applyBoardSelection(findViewById(R.id.select_board_view), board, null, true)
            }
        }
        // With fromClick false, only the labels refresh. The default area name is shown,
        // selectedBoard from initViews is kept, and classifyTypes stays null, so the classify row
        // is hidden.
        applyBoardSelection(findViewById(R.id.select_board_view), null, getString(R.string.default_send_chat_area), false)
    }

    private fun initTopicFlow() {
        topicFlowAdapter = object : TagAdapter<FlowBean>(topics) {
            override fun getView(parent: FlowLayout, position: Int, item: FlowBean): View {
                // Each delete button stores its position in its view tag. Removal triggers
                // notifyDataChanged, which rebuilds every tag with fresh positions.
                val itemView = LayoutInflater.from(this@PublishActivity2).inflate(R.layout.item_select_topic, findViewById<TagFlowLayout>(R.id.flow_select_topic), false)
                itemView.findViewById<TextView>(R.id.tv_msg).text = item.content
                itemView.findViewById<View>(R.id.fl_delete).apply {
                    tag = position
                    setOnClickListener { clickedView ->
                        val tagPosition = clickedView.tag as Int
                        topics.removeAt(tagPosition)
                        topicFlowAdapter?.notifyDataChanged()
                        updateTopicLimitText()
                    }
                }
                return itemView
            }
        }
        findViewById<TagFlowLayout>(R.id.flow_select_topic).setAdapter(topicFlowAdapter)
    }

    /**
     * recomdItemListView and the limit labels must be cached before bindListeners and the update
     * calls use them. Both labels start at "0".
     */
    private fun initViews7() {
        commonSelectView = findViewById(R.id.publish_comu_select_view)
        recomdItemListView = findViewById(R.id.comu_publish_recomd_item_view)
        topicLimitText = findViewById(R.id.tv_topic_limit)
        singleItemLimitText = findViewById(R.id.tv_single_item_limit)
        // Resizes the emoji panel to the measured keyboard height, then unregisters itself.
        globalLayoutListener = KeyboardHeightListener(this) { height ->
            findViewById<PublishEmojiView>(R.id.publish_emoji_view).changeEmojiBamaViewHeight(height)
            window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        updateTopicLimitText()
        updateSingleItemLimitText()
        initBoardView()
        initTopicFlow()
        initPhotoList()
        bindListeners()
    }

    private fun validateInput(): Boolean {
        // The first failing rule wins. For example, an empty title reports please_input_title even
        // when no board is chosen, and an 81-character title reports title_too_long. A null result
        // falls through the elvis operator to true.
        val error = when {
            findViewById<EtShowTxtLimitView>(R.id.et_title_show_txt_limit_view).getEtView().getTrimmedText().isEmpty() -> R.string.please_input_title
            findViewById<EtShowTxtLimitView>(R.id.et_title_show_txt_limit_view).getEtView().getTrimmedText().length > 80 -> R.string.title_too_long
            selectedBoard == null -> R.string.please_select_board
            // A classify type is required only when the chosen board defines thread types.
            !classifyTypes.isNullOrEmpty() && selectedThreadType == null -> R.string.please_select_classify
            else -> null
        } ?: return true

        ToastUtil.showShortToast(getString(error))
        return false
    }

    /**
     * A click stores the board, looks up its types, discards any earlier thread type and hides the
     * recommended flow. Every call refreshes the board label, clears the classify label and shows
     * the classify row only when types exist.
     */
    private fun applyBoardSelection(view: SelectBoardView, board: HomeConfigBean.Data.Board.InnerBoardBean?, areaName: String?, fromClick: Boolean) {
        if (fromClick) {
            selectedBoard = board
            classifyTypes = getClassifyTypes(board)
            selectedThreadType = null
            findViewById<SelectBoardView>(R.id.select_board_view).showRecomdFlowLayoutBoardView(false)
        }
        view.setBoardData(board?.name, areaName)
        view.setClassifyData(null)
        view.showClassifyView(!classifyTypes.isNullOrEmpty())
    }

    private fun showBoardDialog(view: SelectBoardView) {
        PublishSelectBoardDlgFragment().apply {
            mOnBoardItemBtnClickListener = { board -> applyBoardSelection(view, board, null, true) }
        }.showDialogFragment(this)
    }

    private fun showClassifyDialog(view: SelectBoardView) {
        PublishSelectClassifyDlgFragment().apply {
            mClassifyData = classifyTypes
            mOnClassifyItemBtnClickListener = { classify ->
                view.setClassifyData(classify)
                selectedThreadType = classify
            }
        }.showDialogFragment(this)
    }

    private fun showSingleItemDialog() {
        // A fourth pick only shows a toast. Otherwise the list view is reset with the whole mapped
        // list each time.
        PublishSelectSingleItemDlgFragment().apply {
            mOnItemSelectListener = { bean, _ ->
                if (singleItems.size >= 3) {
                    ToastUtil.showShortToast(getString(R.string.single_item_only_three))
                } else {
                    singleItems.add(bean)
                    recomdItemListView?.setData(singleItems.map {
                        PostListResponseBean.Data.InnerData.Cts(it.id, it.content, it.cover)
                    }.toMutableList())
                    updateSingleItemLimitText()
                }
            }
        }.showDialogFragment(this)
    }

    private fun showTopicDialog() {
        PublishSelectTopicDlgFragment().apply {
            // A fourth topic only shows a toast. Otherwise the flow is re-rendered and the count
            // label updated.
            mOnItemSelectListener = { bean, _ ->
                if (topics.size >= 3) {
                    ToastUtil.showShortToast(getString(R.string.topic_only_three))
                } else {
                    topics.add(bean)
                    topicFlowAdapter?.notifyDataChanged()
                    commonSelectView?.setData("", null)
                    updateTopicLimitText()
                }
            }
        }.showDialogFragment(this)
    }

    fun getClassifyTypes(board: HomeConfigBean.Data.Board.InnerBoardBean?): List<HomeConfigBean.Data.Board.InnerBoardBean.ThreadTypes>? {
        // Scans the home config's full board list for a matching fid and returns the first match's
        // thread types. Returns null when the config is missing or nothing matches.
        AccountManager.getInstance()?.homeConfig?.board?.all?.forEach { item ->
            if (item.fid == board?.fid) {
                return item.thread_types
            }
        }
        return null
    }

    override fun getLayoutId(): Int = R.layout.activity_publish2

    /**
     * Serves as the upload-finished callback. It shows a message and clears pending photos so the
     * next pick starts fresh.
     */
    override fun hideLoading() {
        showMessage(getString(R.string.pic_upload_finish))
        getPendingPhotos().clear()
    }

    /**
     * A reported picture is dropped from both lists, and the grid is rebuilt with the "+" cell.
     */
    override fun showPicLocalInfo(pic: PicLocalInfoBean, msg: String) {
        showMessage(msg)
        getSelectedPhotos().remove(pic)
        getPendingPhotos().remove(pic)
        photoAdapter?.setNewData(buildPhotoItems())
    }

    override fun showPicCount(uploadedCount: Int) {
        // For example, with 5 selected, 3 pending and uploadedCount 1, idx is 5 - 3 + 1 + 1 = 4.
        val idx = getSelectedPhotos().size - getPendingPhotos().size + uploadedCount + 1
        showLoadingMessage(String.format(getString(R.string.pic_uploading_placeholder), idx))
    }

    override fun onTakeSuccess(result: TakePhotoResult) {
        // The parent handles the result first. Then the grid is rebuilt and the pending photos are
        // sent for upload.
        super.onTakeSuccess(result)
        showLoading()
        photoAdapter?.setNewData(buildPhotoItems())
        uploadPresenter?.uploadImages(getPendingPhotos())
    }

    override fun onDestroy() {
        super.onDestroy()
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onPublishPostSuccess(entity: CommonDataBean) {
        dismissLoading2()
        uploadPresenter?.clearSelected()
        getPendingPhotos().clear()
        getSelectedPhotos().clear()
        // Passing null leaves the grid without even the "+" cell, just before the activity
        // finishes.
        photoAdapter?.setNewData(null)
        hideSoftInputs()
        ToastUtil.showShortToast(entity.message)
        // Tells the community list to refresh its current page with the flag true.
        RxBus.getInstance().sendEvent(RefreshCommunityCurFragDataBean(true))
        AppActivityManager.getAppManager().finishActivity()
    }

    override fun initViews() {
        super.initViews()
        // The default board is set before any views are wired, and the presenters are created
        // before initViews7 hooks up the listeners that call them.
        selectedBoard = AccountManager.getInstance()?.homeConfig?.board?.default
        publishPresenter = PostPresenter(this)
        uploadPresenter = PicUploadPresenter(this)
        initViews7()
    }
}
