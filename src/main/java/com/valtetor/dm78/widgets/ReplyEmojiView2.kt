/*
 * A reply input panel that inflates a layout holding a text field, an emoji panel, a horizontal
 * photo strip and a bottom placeholder. The mIsEmojiShowing flag decides whether the emoji panel
 * or the soft keyboard is the active input. The emoji button flips that flag, while a root tap,
 * the placeholder and resetState clear it. The host learns about keyboard visibility, sent text,
 * removed photos and photo-pick taps through the public lambdas. It pushes photos in through
 * showPhotos, clearPhotos and removePhoto.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.dm78.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.listutil.getTextString
import com.valtetor.dm78.listutil.gone
import com.valtetor.dm78.listutil.loadAvatar
import com.valtetor.dm78.listutil.setOnEnterListener
import com.valtetor.dm78.listutil.visible
import com.valtetor.dm78.listutil.visibleIf
import com.valtetor.dm78.listutil.visibleOrGone
import kotlinx.android.synthetic.main.layout_reply_emoji_photo_view.view.*

class ReplyEmojiView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var mOnSelectPhotoBtnClickListener: (() -> Unit)? = null
    private var TAG = ReplyEmojiView2::class.java.name

    // True while the emoji panel is the chosen input. While it is set, hideTotalView(false) leaves
    // the view on screen.
    var mIsEmojiShowing = false

    //key: currentposition
    var mOnPhotoRemoveListener: ((Int, PicLocalInfoBean) -> Unit)? = null

    var mOnActionEnterListener: ((String) -> Unit)? = null
    // Receives a false value on a root tap, on send and when the emoji panel opens. It receives
    // true when the emoji panel closes.
    var mOnKeyBoardShowListener: ((Boolean) -> Unit)? = null

    var mPlaceHolder: String? = null

    private var mPhotoAdapter: PhotoAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_reply_emoji_photo_view, this, true)

        et_input_msg.apply {
            imeOptions = EditorInfo.IME_ACTION_SEND
            inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
            isSingleLine = false
        }

        emoji_bama_layout.setEditTextView(et_input_msg)
        emoji_bama_layout.initEmojiView(true)
        // The emoji panel's send button runs the same path as the IME enter key.
        emoji_bama_layout.onSendViewClickListener = { onActionEnterClick() }

        recy_photos.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            mPhotoAdapter = PhotoAdapter().apply {
                // The gallery gets a fresh copy of the adapter's list along with the tapped index.
                onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    DIntent.showImageGalleryActivity(view.context,
                            ArrayList<PicLocalInfoBean>().apply {
                                addAll((adapter as PhotoAdapter).data)
                            },
                            position
                    )
                }

                onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.iv_photo_delete) {
                        // The item is read before remove because removing shifts later rows. For
                        // example, deleting index 1 of three photos passes 1 and that photo to the
                        // listener.
                        val item = (adapter as PhotoAdapter).getItem(position)
                        mPhotoAdapter?.remove(position)
                        mOnPhotoRemoveListener?.invoke(position, item)
                    }
                }
            }
            adapter = mPhotoAdapter
        }

        initListener()
    }

    fun hideTotalView(isForceHide: Boolean) {
        TLog.e(TAG, "hideTotalView isForceHide = $isForceHide  mIsEmojiShowing = $mIsEmojiShowing")
        // A non-forced hide is ignored while the emoji panel is showing.
        if (isForceHide || !mIsEmojiShowing) {
            gone(this)
        }
    }

    fun showBottomPlaceHolderView() {
        visible(this)
        visible(con_bottom_container)
        gone(emoji_bama_layout)
        visible(view_bottom_placeholder)
        // The avatar comes from the current session. With no session, null is passed to
        // loadAvatar.
        view_bottom_placeholder.loadAvatar(UserSession.current()?.avatarUrl())
        resetState()
    }

    private fun initListener() {

        // A tap on the root backdrop force-hides the panel, clears the emoji flag and tells the
        // host the keyboard is down.
        con_reply_emoji_photo_view_root.setOnClickListener {
            hideTotalView(true)
            resetState()
            mOnKeyBoardShowListener?.invoke(false)
        }

        // Toggling from false to true swaps the icon to the keyboard one, shows the emoji panel
        // and reports false to the keyboard listener. Toggling back reverses each step.
        val listener: (() -> Unit) = {
            mIsEmojiShowing = !mIsEmojiShowing
            iv_emoji.setImageResource(if (mIsEmojiShowing) R.mipmap.icon_keyboard else R.mipmap.icon_expression)

            showEmojiView()

            mOnKeyBoardShowListener?.invoke(!mIsEmojiShowing)
        }

        con_select_emoji.setOnClickListener {
            listener.invoke()
        }

        con_select_photo.setOnClickListener {
            mOnSelectPhotoBtnClickListener?.invoke()
        }

        et_input_msg.setOnEnterListener {
            onActionEnterClick()
        }
    }

    private fun onActionEnterClick() {
        //回车
        visibility = View.GONE
        // The view is hidden before the text is handed over, and the input field is not cleared
        // here.
        mOnKeyBoardShowListener?.invoke(false)

        mOnActionEnterListener?.let {
            it.invoke(et_input_msg.getTextString())
        }
    }

    private fun resetState() {
        //复原状态
        mIsEmojiShowing = false
    }

    /**
     * 显示图片
     */
    fun showPhotos(toUpLoadImgTypeInfos: List<PicLocalInfoBean>?) {
        // A null list does nothing. An empty list still shows the view, but setPhotoData hides the
        // strip.
        if (toUpLoadImgTypeInfos != null) {
            visible(this)
            setPhotoData(toUpLoadImgTypeInfos)
        }
    }

    fun clearPhotos() {
        setPhotoData(null)
    }

    /**
     * 展示并刷新照片
     */
    private fun setPhotoData(photoList: List<PicLocalInfoBean>?) {
        // The strip is gone for both null and empty lists.
        recy_photos.visibleOrGone(!photoList.isNullOrEmpty())
        mPhotoAdapter?.apply {
            // The adapter gets its own new list, so later changes to the caller's list do not
            // reach it.
            setNewData(ArrayList<PicLocalInfoBean>().apply {
                photoList?.apply {
                    addAll(photoList)
                }
            })
        }
        // Keeps the emoji panel in step with the flag after a photo update.
        emoji_bama_layout.visibleIf(mIsEmojiShowing)
    }

    private fun showEmojiView() {
        visible(this)
        gone(view_bottom_placeholder)
        // The placeholder and photo strip are hidden on every toggle. After toggling closed, the
        // emoji panel is hidden too.
        gone(recy_photos)

        emoji_bama_layout.visibleIf(mIsEmojiShowing)
        emoji_bama_layout.loadAvatar(UserSession.current()?.avatarUrl())
    }

    private fun showPhotoRecyView() {
        visible(this)
        visible(view_bottom_placeholder)
        gone(emoji_bama_layout)
        recy_photos.apply {
            if (0 != childCount) {
                visibility = View.VISIBLE
            }
        }
    }

    fun getInputEditText(): EditText = et_input_msg

    fun removePhoto(picLocalInfoBean: PicLocalInfoBean) {
        // Removes the first equal item and redraws every row. Unlike the delete icon path, it does
        // not invoke mOnPhotoRemoveListener.
        mPhotoAdapter?.data?.remove(picLocalInfoBean)
        mPhotoAdapter?.notifyDataSetChanged()
    }

    class PhotoAdapter : BaseQuickAdapter<PicLocalInfoBean, BaseViewHolder>(R.layout.item_reply_emoji_photo) {

        override fun convert(helper: BaseViewHolder, item: PicLocalInfoBean) {
            // Registering the delete icon routes its taps to onItemChildClickListener rather than
            // the row click.
            helper.addOnClickListener(R.id.iv_photo_delete)
            helper.getView<ImageView>(R.id.iv_content).apply {
                LoadImageUtils.loadRoundImage(this, item.localPath)
            }
        }
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        // Back, seen before the IME handles it, force-hides the panel. The super call still lets
        // the event continue normally.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            hideTotalView(true)
        }

        return super.dispatchKeyEventPreIme(event)
    }
}
