/*
 * A tappable check mark that shows one of two drawables, taken from XML attributes or falling back
 * to built-in checked and unchecked icons. Every state change goes through setChecked, which also
 * writes the value to AccountManager as the user's agreement. A tap toggles the state and then
 * reports the new value to mOnCheckListener.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.valtetor.dm78.R
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.listutil.ViewUtils2

class SimpleSelectCheckView : FrameLayout {
    var mIsChecked: Boolean = false
    var mOnCheckListener: ((Boolean) -> Unit)? = null
    private var mSelectDrawable: Drawable? = null
    private var mUnselectDrawable: Drawable? = null

    private val mIvSelected: ImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_select_hook_view, this, true)
        // Either attribute may be missing; the null checks below fill in the default icons.
        context.obtainStyledAttributes(attrs, R.styleable.SimpleSelectCheckView).run {
            // attr indices: selected image, unselected image
            mSelectDrawable = getDrawable(0)
            mUnselectDrawable = getDrawable(1)
            recycle()
        }
        mIvSelected = ViewUtils2.findView(view, R.id.iv_select)
        if (mSelectDrawable == null) {
            mSelectDrawable = resources.getDrawable(R.mipmap.oqs_icon_checked)
        }
        if (mUnselectDrawable == null) {
            mUnselectDrawable = resources.getDrawable(R.mipmap.oqs_icon_unchecked)
        }
        // Runs during construction, so creating the view sets the stored user agreement to false.
        setChecked(false)
        setOnClickListener {
            setChecked(!mIsChecked)
            mOnCheckListener?.invoke(mIsChecked)
        }
    }

    fun setChecked(isChecked: Boolean) {
        if (isChecked) {
            mIvSelected.setImageDrawable(mSelectDrawable)
            mIsChecked = true
        } else {
            mIvSelected.setImageDrawable(mUnselectDrawable)
            mIsChecked = false
        }


        // Runs for both code-driven and tapped changes, so the account flag follows the last
        // setChecked call. The safe call skips the write when getInstance returns null.
        AccountManager.getInstance()?.setUserAgreed(isChecked)
    }
}
