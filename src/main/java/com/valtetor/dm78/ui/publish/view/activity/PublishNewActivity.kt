/*
 * Screen for writing and publishing a new community post with a title, a description, a board, a
 * classification, photos and, for board 26, an extra report panel. Boards loaded by BoardPresenter
 * arrive in showCommunity and fill boardList. Bottom-sheet dialogs report the user's choices back
 * through listener callbacks that store them in fields. Photos picked through the
 * TakePhotoActivity base are shown in a grid that ends in a "+" cell. The publish button validates
 * the input and uploads any photos through PublishPresenter, whose callbacks collect photoInfos.
 * submitPost then turns everything into JSON, and onReplySuccess handles the server's answer.
 */
package com.valtetor.dm78.ui.publish.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.valtetor.dm78.R
import com.valtetor.dm78.data.SessionCache
import com.valtetor.dm78.system.http.HTTPCenter
import com.valtetor.dm78.system.http.HTTPCallBackWrapper as RequestTask
import com.valtetor.dm78.system.http.HTTPCallBack as ResponseCallback
import com.valtetor.dm78.app.constants.ResultCode
import com.valtetor.dm78.bean.BoardEntity
import com.valtetor.dm78.bean.CommunityModel
import com.valtetor.dm78.model.FriendData
import com.valtetor.dm78.bean.rxbus.RefreshCommunityCurFragDataBean
import com.valtetor.dm78.model.ResultResponse
import com.valtetor.dm78.bean.TypeInfo
import com.valtetor.dm78.model.UploadPic
import com.valtetor.dm78.model.settting.SettingModel
import com.valtetor.dm78.common.util.PhotoDragHelperCallback
import com.valtetor.dm78.common.util.PhotoItemClickListener
import com.valtetor.dm78.rxbus.RxBus
import com.valtetor.dm78.ui.base.TakePhotoActivity
import com.valtetor.dm78.ui.community.view.CommunityView
import com.valtetor.dm78.ui.community.presenter.BoardPresenter
import com.valtetor.dm78.ui.publish.contract.PublishView
import com.valtetor.dm78.ui.publish.presenter.PublishPresenter
import com.valtetor.dm78.ui.publish.view.adapter.PublishPhotoAdapter
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.PermissionPageUtils
import com.valtetor.dm78.utils.SoftHideKeyBoardUtil2
import com.valtetor.dm78.utils.StrUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.ToastUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.widgets.PublishNewManReport
import com.valtetor.dm78.widgets.ReminderDialog
import com.valtetor.dm78.widgets.SelectCityDialogFragment
import com.valtetor.dm78.widgets.SelectClassificationDialogFragment
import com.valtetor.dm78.widgets.SelectCommunityDialogFragment
import com.valtetor.dm78.widgets.SelectGenderDialogFragment
import com.shuyu.textutillib.model.UserModel

import kotlinx.android.synthetic.main.activity_publish_new.*

import com.dm78.takephoto.config.PhotoConfig
import com.dm78.takephoto.model.TResult

class PublishNewActivity : TakePhotoActivity(), CommunityView, PublishView, SelectClassificationDialogFragment.OnClassifyItemSelectListener
        , SelectCommunityDialogFragment.OnCommunityItemSelectListener {

    override fun getLayoutRes(): Int {
        return R.layout.activity_publish_new
    }

    // Shared by submitPost, which builds the post JSON, and by onActivityResult, which parses the
    // chosen friend's JSON.
    private val gson = Gson()
    // Created in initData; it uploads photos and submits the post JSON, and reports back through
    // the PublishView callbacks below.
    private var publishPresenter: PublishPresenter? = null
    private var communityPresenter: BoardPresenter? = null
    // Flat list of boards filled by showCommunity; positions reported by
    // SelectCommunityDialogFragment index straight into this list, so the dialog is handed this
    // same list.
    protected val boardList = mutableListOf<BoardEntity>()
    // Board currently chosen, either from the intent extra or from the community dialog; null
    // means no board, which validateInput2 rejects before submitPost dereferences it.
    private var boardEntity: BoardEntity? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var photoAdapter: PublishPhotoAdapter? = null
    // Attachment records collected in onUploadSuccess and written into the post by submitPost;
    // cleared after a new pick, a failed upload or a finished submit.
    private val photoInfos = arrayListOf<TypeInfo>()
    // Index of the chosen classification; it stays -1 until onClassifyItemSelected reports a real
    // position and then keeps the last valid one.
    private var classifyPosition: Int = -1

    //地区位置
    private var locationPosition: Int = 0
    //性别位置
    private var genderPosition: Int = 0

    //加载中提示框
    protected var reminderDialog: ReminderDialog? = null
        // Only this class assigns the dialog; it is created in initContentViews, shown while
        // photos upload and dismissed by the upload callbacks.
        private set

    // Wires every view listener; it is called from initViews right after initContentViews has set
    // up the dialog and the emoji layout.
    private fun initListeners() {

        // Tapping the background closes the emoji panel.
        con_container.setOnClickListener {
            setEmojiVisible(false)
        }

        // The back arrow uses the shared listener, which asks AppActivityManager to finish the
        // activity.
        iv_return.setOnClickListener(FinishClickListener)

        val onTouchListener = object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_UP -> {
                            //如果表情面板处于弹起状态，点击文本框，面板落下
                            setEmojiVisible(false)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and places its cursor after the panel closes.
                return false
            }
        }
        et_title_input.setOnTouchListener(onTouchListener)
        et_emoji_desc.setOnTouchListener(onTouchListener)

        iv_at.setOnClickListener {
            // Only users with enough score may @ a friend; the chosen friend comes back through
            // onActivityResult with RESULT_CODE_SELECT_AT.
            if (SessionCache.getInstance()?.hasEnoughScore() == true) {
                //@ 好友列表
                DIntent.atUserList(this@PublishNewActivity)
            } else {
                ToastUtil.showShortToast(this@PublishNewActivity.resources.getString(R.string.no_at))
            }
            setEmojiVisible(false)
        }

        iv_emoji.setOnClickListener {
            emoji_bama_layout.apply {
                // Toggles the panel: a visible panel is hidden, and a hidden or gone one is shown.
                setEmojiVisible(this.visibility != View.VISIBLE)
            }
            // The keyboard of whichever field has focus is hidden so that it and the emoji panel
            // are not both shown; if neither field has focus the handler stops here.
            var editText: EditText? = null
            if (et_emoji_desc.hasFocus()) {
                editText = et_emoji_desc
            } else if (et_title_input.hasFocus()) {
                editText = et_title_input
            }
            editText ?: return@setOnClickListener
            SystemUtils.hideSoftInput(editText)
        }

        iv_select_community_board.setOnClickListener {
            SelectCommunityDialogFragment()
                    .setBoardEntities(boardList)
                    .setOnCommunityItemSelectListener(this)
                    .show(supportFragmentManager, "fragment_bottom_dialog")
        }

        publish_select_classify_view.setOnClickListener {
            // The classification dialog opens only when hasBoardSelection passes, meaning a board
            // is named and it has classifications to pick from.
            if (hasBoardSelection()) {
                boardEntity?.apply {
                    SelectClassificationDialogFragment()
                            .setBoardEntity(this)
                            .setOnClassifyItemSelectListener(this@PublishNewActivity)
                            .show(supportFragmentManager, "fragment_bottom_dialog")
                }
            }
        }

        con_right.setOnClickListener {
            SessionCache.getInstance()?.apply {
                if (checkLogin(this@PublishNewActivity)) {
                    // When typeInfoList holds photos, they are uploaded first and submitPost runs
                    // later from onUploadPicAllSuccess; without photos the post is submitted at
                    // once. validateInput2 gates both paths.
                    if (typeInfoList.size > 0) {
                        if (validateInput2()) {
                            // The progress dialog stays up until onUploadPicAllSuccess or
                            // onUploadFailed dismisses it.
                            reminderDialog?.show()
                            publishPresenter?.apply {
                                uploadPhotos(HTTPCenter.getWrapper().getUid(), typeInfoList)
                            }
                        }
                    } else {
                        if (validateInput2()) {
                            submitPost()
                        }
                    }
                }
            }
        }


        // Local class, so it can write the activity's genderPosition; one instance acts as both
        // the report view's click listener and the gender dialog's select callback, and it passes
        // itself to the dialog it opens.
        class GenderListener : PublishNewManReport.OnGenderViewClickListener, SelectGenderDialogFragment.OnGenderItemSelectListener {
            override fun onGenderItemSelected(text: String, position: Int) {
                publish_new_man_report.gender = text
                // The position is stored even when it is -1, unlike in the location listener
                // below.
                genderPosition = position
            }

            override fun onGenderViewClick() {
                SelectGenderDialogFragment()
                        .setOnGenderItemSelectListener(this)
                        .show(supportFragmentManager, "fragment_bottom_dialog")
            }
        }

        publish_new_man_report.mOnGenderViewClickListener = GenderListener()

        class LocationListener : PublishNewManReport.OnLocationViewClickListener, SelectCityDialogFragment.OnCityItemSelectListener {
            override fun onCityItemSelected(text: String, position: Int) {
                publish_new_man_report.location = text
                // A -1 position still updates the text shown but keeps the previous
                // locationPosition, which submitPost sends for board 26.
                if (position != -1) {
                    locationPosition = position
                }
            }

            override fun onLocationViewClick() {
                SelectCityDialogFragment()
                        .setOnCommunityItemSelectListener(this)
                        .show(supportFragmentManager, "fragment_bottom_dialog")
            }
        }

        publish_new_man_report.mOnLocationViewClickListener = LocationListener()
    }

    // Precondition: validateInput2 has just returned true, so boardEntity is non-null and the
    // required fields are filled.
    private fun submitPost() {
        showLoading()

        val title = et_title_input.text.toString().trim()
        val content = et_emoji_desc.text.toString().trim()
        val boardId = boardEntity!!.board_id

        // The general JSON is always built first; for board 26 it is rebuilt with the report
        // panel's age, feeling and hobby plus the stored location and gender indexes. For example,
        // board 26 with genderPosition 1 and locationPosition 3 sends 1 and 3 with the text
        // fields.
        var postJson = StrUtils.toPostJson(title, content, boardId, classifyPosition, photoInfos, publish_new_man_report.location, gson)
        //新人报告版块附带报告信息
        if (boardId == 26) {
            postJson = StrUtils.toPostJson(title, content, boardId, classifyPosition, photoInfos, publish_new_man_report.location,
                gson, publish_new_man_report.age, locationPosition, genderPosition, publish_new_man_report.feeling, publish_new_man_report.hobby)
        }

        TLog.d(TAG, "postJson : $postJson")
        publishPresenter?.submitPostJson(postJson)
    }

    private fun hasBoardSelection(): Boolean {
        // Returns false when the classify view shows the R.string.empty text, which
        // setManReportVisible and showCommunity set for a board without child classifications, or
        // when no board name is shown.
        if (TextUtils.equals(resources.getString(R.string.empty),publish_select_classify_view.getContent())) {
            return false
        }
        if (TextUtils.isEmpty(tv_community_board_content.text.toString().trim())) {
            return false
        }
        return true
    }

    private fun initPhotoList() {
        // Five-column grid whose last cell is the "+" placeholder; it starts with the one-item
        // list set at the end of this method.
        recy_photos?.layoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        photoAdapter = PublishPhotoAdapter()

        recy_photos.addOnItemTouchListener(object : PhotoItemClickListener(recy_photos) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                photoAdapter?.data?.apply {
                    try {
                        // Tapping the "+" cell, or the only cell, opens the picker; any other cell
                        // opens the viewer on imagePathList at that position. For example, with
                        // ["a","b","+"], position 2 picks more photos and position 1 shows "b".
                        if (size == 1 || vh.adapterPosition == (size - 1)) {
                            //点击进入图片选择
                            choosePhotos()
                        } else {
                            //进入大图模式
                            DIntent.showImage(this@PublishNewActivity, imagePathList, vh.adapterPosition)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                photoAdapter?.data?.apply {
                    // The "+" cell cannot be dragged, so only real photos can reach the delete
                    // strip.
                    if (vh.adapterPosition != (size - 1)) {
                        itemTouchHelper?.startDrag(vh)
                    }
                }
            }
        })
        recy_photos?.adapter = photoAdapter
        // The callback takes the delete strip's height from dm_publish_delete_h and reports the
        // drag state through the listener below.
        val helperCallback = PhotoDragHelperCallback(photoAdapter as BaseQuickAdapter<*, *>, resources.getDimension(R.dimen.dm_publish_delete_h).toInt())
        helperCallback.setDragListener(object : PhotoDragHelperCallback.PhotoDragListener {
            override fun onDragVisibility(visibility: Boolean) {
                // The delete strip is visible only while a drag is reported.
                tv_drag_delete.visibility = if (visibility) View.VISIBLE else View.GONE
            }

            override fun onDragHover(hover: Boolean) {
                // Hovering over the strip darkens it and switches to the release-to-delete text;
                // leaving restores the lighter colour and the drag-here text.
                if (hover) {
                    tv_drag_delete.setBackgroundResource(R.color.holo_red_dark)
                    tv_drag_delete.text = resources.getString(R.string.release_finger_delete)
                } else {
                    tv_drag_delete.text = resources.getString(R.string.drag_here_delete)
                    tv_drag_delete.setBackgroundResource(R.color.holo_red_light)
                }
            }

            override fun onDragRemove() {
                photoAdapter?.apply {
                    data?.apply {
                        // Rebuilds imagePathList from a copy of the adapter data without its last
                        // entry, the "+" placeholder, then regenerates typeInfoList to match. For
                        // example, data ["a","c","+"] gives imagePathList ["a","c"].
                        val newData: ArrayList<String> = arrayListOf()
                        newData.addAll(data)
                        if (newData.isNotEmpty()) {
                            newData.removeAt(newData.size - 1)
                        }
                        imagePathList = newData
                        typeInfoList = buildTypeInfoList(imagePathList)
                    }
                }
            }
        })
        itemTouchHelper = ItemTouchHelper(helperCallback)
        itemTouchHelper?.attachToRecyclerView(recy_photos)
        // Seeds the grid with only the "+" placeholder.
        setPhotoData(arrayListOf("+"))

    }

    private fun choosePhotos() {
        //检查权限
        showLoading()
        PermissionPageUtils.requestTotalPermission(this@PublishNewActivity, object : PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionSuccess() {
                takePhoto?.apply {
                    this.applyConfig(PhotoConfig.create(), false)
                    // Allows at most 9 photos per pick; the result comes back through
                    // onPhotoPickSuccess.
                    this.pickMultiple(9)
                }
            }

            override fun onGetPermissionFailed() {
                hideLoading()
            }
        })
    }

    // Checks the title, then the board, then the classification, then the report panel's own
    // validation for board 26 or the description for other boards; the first failure is toasted
    // and false is returned. For example, with a title and a board but an empty classification,
    // the toast asks for a classification.
    private fun validateInput2(): Boolean {
        val community = tv_community_board_content.text.toString().trim()
        val classify = publish_select_classify_view.getContent()
        val title = et_title_input.text.toString().trim()
        var reminder = ""
        if (TextUtils.isEmpty(title)) {
            reminder = resources.getString(R.string.please_input_title)
        } else if (boardEntity == null || TextUtils.isEmpty(community)) {
            reminder = resources.getString(R.string.please_input_community)
        } else if (TextUtils.isEmpty(classify)) {
            reminder = resources.getString(R.string.please_input_classification)
        } else {
            if (boardEntity!!.board_id == 26) {
                return publish_new_man_report.validateInput()
            }
            val content = et_emoji_desc.text.toString().trim()
            if (TextUtils.isEmpty(content)) {
                reminder = resources.getString(R.string.reminder_post_content)
            } else {
                return true
            }
        }
        ToastUtil.showShortToast(reminder)
        return false
    }

    private fun setEmojiVisible(visible: Boolean) {
        emoji_bama_layout.apply {
            val targetVisible = if (visible) View.VISIBLE else View.GONE
            this.visibility = targetVisible
        }
    }

    // Called when the board is set: the classify row is always shown with "" when the board has
    // child classifications or the R.string.empty text otherwise, and the report panel follows the
    // argument.
    private fun setManReportVisible(visibility: Boolean) {
        publish_select_classify_view.visibility = View.VISIBLE
        val tvContent = if (SelectClassificationDialogFragment.isHasChild(boardEntity!!)) {
            ""
        } else {
            resources.getString(R.string.empty)
        }
        publish_select_classify_view.setContent(tvContent)
        publish_new_man_report.apply {
            this.visibility = if (visibility) View.VISIBLE else View.GONE
        }
    }

    override fun initViews() {
        // initData runs last because it fills the views and grid that the two earlier steps
        // configure.
        super.initViews()
        initContentViews()
        initListeners()
        initData()
    }

    private fun initContentViews() {

        con_right.visibility = View.VISIBLE
        tv_title.text = resources.getString(R.string.mine_publish)
        iv_share.visibility = View.VISIBLE
        tv_right_title.text = resources.getString(R.string.publish)
        inclu_title.setBackgroundColor(Utils.getNightSkinColorInt(this, R.color.white_title))
        reminderDialog = ReminderDialog(this)
        // Placeholder text until showUploadFileMsg replaces it with the presenter's progress.
        reminderDialog?.setReminder("正在上传图片")

        publish_select_classify_view
                .setEnableEditText(false)
                .setLabelText(resources.getString(R.string.classify))
        emoji_bama_layout.setEditTextSmile(et_emoji_desc)

        // Settings are requested only when the session cache has none or there is no cache; both
        // callbacks only log the outcome.
        SessionCache.getInstance()?.setting ?: HTTPCenter.getWrapper().getSetting(
            RequestTask<SettingModel>(this, object : ResponseCallback<SettingModel>() {
                override fun onNetSuccessed(obj: SettingModel?) {
                    obj as SettingModel
                    onSettingResult(obj)
                }

                override fun onNetFailed(response: ResultResponse) {
                    TLog.e(TAG, "get_setting onNetFailed ${response.errcode}")
                }

                fun onSettingResult(model: SettingModel) {
                    TLog.d(TAG, "get_setting onNetSuccessed ${model.errcode}")
                }

            }))

    }

    override fun onResume() {
        super.onResume()
        // Clears any loading state, such as the one choosePhotos starts, each time the screen
        // resumes.
        hideLoading()
    }

    private fun initData() {

        // A board passed in the intent preselects the board name and, for board 26, the report
        // panel.
        boardEntity = intent.getParcelableExtra(Constants.BOARDER_ENTITY)
        boardEntity?.apply {
            tv_community_board_content.text = board_name
            setManReportVisible(this.board_id == 26)
        }

        communityPresenter = BoardPresenter(this)
        // The board list arrives later in showCommunity.
        communityPresenter?.loadBoard(-39321, true)
        publishPresenter = PublishPresenter(this)
        publishPresenter?.setPublishType(ResultCode.PUBLISH_TYPE_NEW)

        initPhotoList()

        // IDs of the title, classification and report inputs, passed to SoftHideKeyBoardUtil2
        // together with the root container.
        val allShouldHideInputIds: ArrayList<Int> = arrayListOf()
        allShouldHideInputIds.add(R.id.et_title_input)
        allShouldHideInputIds.add(R.id.tag_publish_classify)
        allShouldHideInputIds.add(R.id.tag_publish_age)
        allShouldHideInputIds.add(R.id.tag_publish_location)
        allShouldHideInputIds.add(R.id.tag_publish_gender)
        allShouldHideInputIds.add(R.id.et_feeling)
        allShouldHideInputIds.add(R.id.et_hobby)

        SoftHideKeyBoardUtil2().assistActivity(this@PublishNewActivity, con_container, allShouldHideInputIds)
    }

    // On SUCCESS, replaces boardList with the boards of every returned group, skipping null groups
    // and null board lists, then reapplies the current board's name, classification text and
    // report panel. Any other result leaves boardList unchanged and shows a toast.
    override fun showCommunity(id: Int, model: CommunityModel?) {

        hideLoading()
        if (model != null && model.rs == ResultCode.SUCCESS) {

            val data = model.list
            boardList.clear()

            data.forEach {
                it?.apply {
                    it.board_list?.apply {
                        boardList.addAll(this)
                    }
                }
            }

            boardEntity?.apply {
                tv_community_board_content.text = board_name
                val content = if (SelectClassificationDialogFragment.isHasChild(boardEntity!!)) {
                    ""
                } else {
                    resources.getString(R.string.empty)
                }
                publish_select_classify_view.setContent(content)
                // The report panel is only made visible here and is never hidden.
                if (this.board_id == 26) {
                    publish_new_man_report.apply {
                        this.visibility = View.VISIBLE
                    }
                }

            }

        } else {
            ToastUtil.showShortToast(getString(R.string.get_community_info_failed))
        }

    }

    // The grid is rebuilt from imagePathList as left by the base class, with "+" appended, and the
    // upload records from earlier picks are dropped.
    override fun onPhotoPickSuccess(result: TResult) {
        super.onPhotoPickSuccess(result)
        photoInfos.clear()
        val newData: ArrayList<String> = arrayListOf()
        newData.addAll(imagePathList)
        newData.add("+")
        setPhotoData(newData)
        hideLoading()
    }

    private fun setPhotoData(arrayList: ArrayList<String>) {
        photoAdapter?.setNewData(arrayList)
    }

    // Runs once all uploads finish: it validates again and submits with the collected photoInfos,
    // then clears both upload lists. The clearing comes after submitPost has built postJson from
    // them and happens even when validation fails.
    override fun onUploadPicAllSuccess() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(this.resources.getString(R.string.pic_upload_finish))
        if (validateInput2()) {
            submitPost()
        }
        typeInfoList.clear()
        photoInfos.clear()
    }

    override fun onUploadSuccess(model: UploadPic?) {
        // A null model is ignored; a failed rs only toasts the server's errcode and adds nothing.
        model ?: return
        if (ResultCode.SUCCESS == model.rs) {
            val photoBody = model.body
            // Each attachment adds one TypeInfo holding its urlName and id, so several responses
            // build up photoInfos in arrival order.
            photoBody.attachment.forEach {
                val typeInfo = TypeInfo()
                typeInfo.infor = it.urlName
                typeInfo.type = it.id
                photoInfos.add(typeInfo)
            }
        } else {
            ToastUtil.showShortToast(model.errcode)
        }
    }

    // Dismisses the progress dialog and drops any partial upload records.
    override fun onUploadFailed() {
        reminderDialog?.dismiss()
        ToastUtil.showShortToast(this.resources.getString(R.string.pic_upload_failed))
        photoInfos.clear()
    }

    override fun showUploadFileMsg(msg: String) {
        // Progress text from the presenter replaces the dialog's initial upload message.
        reminderDialog?.setReminder(msg)
    }

    override fun onReplySuccess(resultResponse: ResultResponse?) {
        hideLoading()
        resultResponse ?: return
        // Both success paths toast the server message, set result 3 and finish; board 26 returns
        // early, so it skips clearing photoInfos and the RxBus refresh event that other boards
        // send.
        if (resultResponse.rs == ResultCode.SUCCESS) {
            //判断加载的版块
            boardEntity?.apply {
                if (boardEntity!!.board_id == 26) {
                    ToastUtil.showShortToast(resultResponse.errcode)
                    setResult(3)
                    AppActivityManager.getAppManager().finishActivity()
                    return
                }
            }
            ToastUtil.showShortToast(resultResponse.errcode)
            //返回发布结果
            photoInfos.clear()
            setResult(3)
            AppActivityManager.getAppManager().finishActivity()
            RxBus.getInstance().sendEvent(RefreshCommunityCurFragDataBean(true))
        } else {
            // Two header codes are handled specially: "00500028" shows the please_new_report
            // string; "11100001" toasts the server info, resets the bind-phone state and opens the
            // bind-phone screen, returning before the shared toast. Any other code shows the
            // server's error info.
            val errInfo = if ("00500028" == resultResponse.head.getErrCode()) {
                this@PublishNewActivity.resources.getString(R.string.please_new_report)
            } else if ("11100001" == resultResponse.head.getErrCode()) {
                ToastUtil.showShortToast(resultResponse.head.getErrInfo())
                JudgeUtils.setBindPhoneNumState(false, -1L)
                DIntent.showBindPhoneNumActivity(this@PublishNewActivity,false)
                return
            } else {
                resultResponse.head.getErrInfo()
            }
            ToastUtil.showShortToast(errInfo)
        }
    }

    override fun onClassifyItemSelected(text: String?, position: Int, isNewMan: Boolean) {
        // The text is always shown; a -1 position leaves classifyPosition at its previous value.
        publish_select_classify_view.setContent(text)
        if (position != -1)
            classifyPosition = position
    }

    override fun onCommunityItemSelected(text: String?, position: Int, isNewMan: Boolean, classifyTxt: String?) {
        // Position -1 clears the choice: placeholder text, a hidden classify row and a null
        // boardEntity, which makes validateInput2 ask for a community.
        if (position == -1) {
            tv_community_board_content.text = resources.getString(R.string.please_select)
            publish_select_classify_view.visibility = View.GONE
            iv_select_community_board.isSelected = false
            boardEntity = null
            return
        }
        tv_community_board_content.text = text
        iv_select_community_board.isSelected = true
        //选择的版块
        boardEntity = boardList[position]
        setManReportVisible(isNewMan)
    }

    override fun onRefreshFinished() {
        // Shows the loading state on this callback; showCommunity and onReplySuccess call
        // hideLoading.
        showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the @ pick started from iv_at: the friend JSON becomes FriendData, "@username "
        // is appended to the description, and the text is re-rendered by getUrlSmileText with that
        // user as the only entry in the @ list.
        if (resultCode == ResultCode.RESULT_CODE_SELECT_AT && data != null) {
            val json = data.getStringExtra(Constants.FRIEND_JSON)
            val frindeData = gson.fromJson(json, FriendData::class.java)
            var atContent = et_emoji_desc?.text.toString() + "@" + frindeData.username + " "
            val boardModels = UserModel()
            boardModels.user_id = "" + frindeData.uid.toString()
            boardModels.user_name = frindeData.username
            val atUsersList = ArrayList<UserModel>()
            atUsersList.add(boardModels)
            et_emoji_desc?.apply {
                val spannableString = com.shuyu.textutillib.TextCommonUtils.getUrlSmileText(this@PublishNewActivity, atContent, atUsersList, et_emoji_desc,
                    Utils.getNightSkinColorInt(this@PublishNewActivity, R.color.black_var),
                    true, null, null)
                this.setText(spannableString)
            }
            et_emoji_desc?.apply {
                // Moves the cursor to the end of the rewritten text, or to 0 when the field or its
                // text is null.
                val indexAfter = if (et_emoji_desc != null && et_emoji_desc!!.text != null) {
                    et_emoji_desc!!.text!!.length
                } else {
                    0
                }
                this.setSelection(indexAfter)
            }
        }
    }

}
