/*
 * A reply input panel combining a text field, an emoji grid and a horizontal strip of picked
 * photos, which reports user actions to the host through nullable callback properties. The host
 * opens it with showEmojiTop, fills or clears the strip with showPhotos and clearPhotos, and calls
 * hideEmojiTop when the keyboard hides. Submitting through the emoji layout's send view or the
 * field's action key hides the panel, reports the keyboard as closed and passes on the trimmed
 * text. The flags mIsEmojiShowing and mIsNextKeyboardHideActionValid are shared by the click
 * handlers and hideEmojiTop, and decide whether a non-forced hide really collapses the panel.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.listutil.getTrimmedText
import com.valtetor.dm78.listutil.setOnSearchListener
import com.valtetor.dm78.listutil.setVisibleOrGone
import com.valtetor.dm78.listutil.setVisibleOrInvisible
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.LoadImageUtils
import kotlinx.android.synthetic.main.layout_reply_emoji_photo_view.view.*

class ReplyEmojiView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // One-shot flag. Opening the gallery clears it, so the next non-forced hideEmojiTop call only
    // sets it back and leaves the panel open. showEmojiTop also sets it back to true.
    private var mIsNextKeyboardHideActionValid = true
    private var mPhotoAdapter: PhotoAdapter? = null

    // True while the emoji grid is shown in place of the keyboard. While it holds, a non-forced
    // hideEmojiTop keeps the panel open.
    var mIsEmojiShowing = false
    var mOnActionEnterListener: ((String) -> Unit)? = null
    var mOnSelectPhotoBtnClickListener: (() -> Unit)? = null
    var mOnKeyBoardShowListener: ((Boolean) -> Unit)? = null
    var mOnPhotoRemoveListener: ((Int, PicLocalInfoBean) -> Unit)? = null
    var mPlaceHolder: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_reply_emoji_photo_view, this, true)

        run {
            // The search action is what the listener set in initListener reacts to, so pressing it
            // submits through the same path as the send view.
            et_input_msg.imeOptions = EditorInfo.IME_ACTION_SEARCH
            et_input_msg.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE
            et_input_msg.isSingleLine = false
        }

        emoji_bama_layout.setEditTextView(et_input_msg)
        emoji_bama_layout.initEmojiView(true)
        emoji_bama_layout.onSendViewClickListener = {
            onActionEnterClick()
        }

        recy_photos.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recy_photos.adapter = PhotoAdapter().apply {
            // The gallery gets a copy of the adapter's list, opened at the tapped index.
            setOnItemClickListener { adapter, view, position ->
                DIntent.showImageGalleryActivity(view.context, ArrayList<PicLocalInfoBean>().apply { addAll((adapter as PhotoAdapter).data) }, position)
                mIsNextKeyboardHideActionValid = false
            }
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.iv_photo_delete){
                    // The item is read before removal, because afterwards that index points at the
                    // next photo or is out of range.
                    val item = (adapter as PhotoAdapter).getItem(position)
                    mPhotoAdapter?.remove(position)
                    mOnPhotoRemoveListener?.invoke(position, item)
                }
            }
            mPhotoAdapter = this
        }

        initListener()
    }

    private fun initListener() {
        // A tap on the root background dismisses the whole panel and resets the emoji state.
        con_reply_emoji_photo_view_root.setOnClickListener {
            this@ReplyEmojiView.visibility = GONE
            mIsEmojiShowing = false
            mOnKeyBoardShowListener?.invoke(false)
        }
        
        con_select_emoji.setOnClickListener {
            // Toggles between the emoji grid and the keyboard. The listener is asked to show the
            // keyboard only when the grid closes, and the icon shows what the next tap switches
            // to.
            mIsEmojiShowing = !mIsEmojiShowing

            emoji_bama_layout.setVisibleOrInvisible(mIsEmojiShowing)

            mOnKeyBoardShowListener?.invoke(!mIsEmojiShowing)

            if (mIsEmojiShowing) {
                iv_emoji.setImageResource(R.mipmap.icon_keyboard)
            } else {
                iv_emoji.setImageResource(R.mipmap.icon_expression)
            }

        }

        con_select_photo.setOnClickListener {
            mOnSelectPhotoBtnClickListener?.invoke()
        }

        et_input_msg.setOnSearchListener {
            onActionEnterClick()
        }
    }

    private fun onActionEnterClick() {
        this@ReplyEmojiView.visibility = GONE
        mOnKeyBoardShowListener?.invoke(false)
        // The text is passed on but not cleared here.
        mOnActionEnterListener?.invoke(et_input_msg.getTrimmedText())
    }

    private fun setPhotoData(photoList: List<PicLocalInfoBean>?) {
        // The strip is gone for a null or empty list. The adapter gets a fresh copy, so
        // removePhoto never edits the caller's list.
        recy_photos.setVisibleOrGone(photoList != null && photoList.isNotEmpty())
        mPhotoAdapter?.setNewData(ArrayList<PicLocalInfoBean>().apply { if(photoList != null) addAll(photoList) })
        emoji_bama_layout.setVisibleOrInvisible(mIsEmojiShowing)
    }

    fun changeEmojiBamaViewHeight(keyBoardHeight: Int) {
        val lp = emoji_bama_layout.layoutParams as ConstraintLayout.LayoutParams
        // Zero keeps the previous height. For example, 820 sets the grid to 820 px.
        if (keyBoardHeight != 0) lp.height = keyBoardHeight
        emoji_bama_layout.layoutParams = lp
    }

    fun clearPhotos() {
        setPhotoData(null)
    }

    val inputEditText: EditText
        get() = et_input_msg

    fun hideEmojiTop(forceHide: Boolean) {
        if (!forceHide) {
            // A non-forced call made right after the gallery opened only rearms the flag.
            // Otherwise an open emoji grid keeps the panel. A forced call clears the emoji state
            // and always hides.
            if (!mIsNextKeyboardHideActionValid) {
                mIsNextKeyboardHideActionValid = true
                return
            } else if (mIsEmojiShowing) {
                return
            }
        } else {
            mIsEmojiShowing = false
        }
        this@ReplyEmojiView.visibility = GONE
        recy_photos.visibility = GONE
        con_emoji_photo.visibility = GONE
        emoji_bama_layout.visibility = GONE
    }

    fun removePhoto(picLocalInfoBean: PicLocalInfoBean) {
        // Removes the photo by equality without calling mOnPhotoRemoveListener, and leaves the
        // strip visible even when it empties.
        mPhotoAdapter?.data?.remove(picLocalInfoBean)
        mPhotoAdapter?.notifyDataSetChanged()
    }

    fun showEmojiTop() {
        this@ReplyEmojiView.visibility = VISIBLE

        // childCount counts the item views currently attached, so the strip comes back only if at
        // least one photo has been laid out.
        if (recy_photos.childCount != 0){
            recy_photos.visibility = VISIBLE
        }

        if (mPlaceHolder != null)
            et_input_msg.hint = mPlaceHolder

        con_emoji_photo.visibility = VISIBLE
        // INVISIBLE keeps the grid's layout space while hiding it.
        emoji_bama_layout.visibility = INVISIBLE
        mIsNextKeyboardHideActionValid = true
    }

    fun showPhotos(toUpLoadImgTypeInfos: MutableList<PicLocalInfoBean>?) {
        // A null list is ignored and the current photos stay; clearPhotos empties the strip.
        if (toUpLoadImgTypeInfos != null) {
            setPhotoData(toUpLoadImgTypeInfos)
        }
    }

    fun takePhotoGoneEmoji(isGone: Boolean) {
        emoji_bama_layout.setVisibleOrGone(!isGone)
    }

    class PhotoAdapter: BaseQuickAdapter<PicLocalInfoBean, BaseViewHolder>(R.layout.item_reply_emoji_photo) {
        override fun convert(helper: BaseViewHolder, bean: PicLocalInfoBean) {
            // Registers the delete icon as a child click, which the handler in init relies on,
            // then loads localPath as a rounded image.
            helper.addOnClickListener(R.id.iv_photo_delete)
            LoadImageUtils.loadRoundImage(helper.getView<ImageView>(R.id.iv_content), bean.localPath)
        }
    }
}
