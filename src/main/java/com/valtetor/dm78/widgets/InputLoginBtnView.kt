/*
 * Shows a login button that turns selected and clickable only while its tracked text is non-empty,
 * judged on the first value alone or on both values. The values come either from setContent or
 * from the watchers that setUpWithEditText attaches, which store the trimmed text of each field
 * and re-run the check on every edit. Whether the second value is required depends only on whether
 * the last setUpWithEditText call received a second EditText.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.keyboard.OnTextChangedWatcher

class InputLoginBtnView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays false until setUpWithEditText gets a non-null second field, so a second value passed
     * to setContent alone is ignored.
     */
    private var mHasSecondEtView: Boolean = false
    private var mFirstTxtChangeListener: TextWatcher? = null
    private var mSecondTxtChangeListener: TextWatcher? = null
    private var mFirstContent: String? = null
    private var mSecondContent: String? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_input_login_btn_view, this, true)
    }

    private fun onTextChanged() {
        // The non-short-circuit and checks both values: first "abc" with second "" gives false.
        setViewSelected(if (mHasSecondEtView) {
            !TextUtils.isEmpty(mFirstContent) and !TextUtils.isEmpty(mSecondContent)
        } else {
            !TextUtils.isEmpty(mFirstContent)
        })
    }

    fun setContent(firstContent: String? = null, secondContent: String? = null) {
        mFirstContent = firstContent
        mSecondContent = secondContent
        onTextChanged()
    }

    fun setUpWithEditText(editText: EditText?, secondEditText: EditText? = null) {
        // The old watcher is removed only from the EditText passed in this call.
        if (mFirstTxtChangeListener != null) {
            editText?.let { editText.removeTextChangedListener(mFirstTxtChangeListener) }
        }
        mFirstTxtChangeListener = object : OnTextChangedWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Trimming makes whitespace-only input count as empty, so "   " leaves the button
                // unselected.
                mFirstContent = s?.toString()?.trim()
                onTextChanged()
            }
        }
        editText?.addTextChangedListener(mFirstTxtChangeListener)

        if (mSecondTxtChangeListener != null) {
            secondEditText?.let { secondEditText.removeTextChangedListener(mSecondTxtChangeListener) }
        }
        mSecondTxtChangeListener = object : OnTextChangedWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mSecondContent = s?.toString()?.trim()
                onTextChanged()
            }
        }
        secondEditText?.addTextChangedListener(mSecondTxtChangeListener)

        // Set after attaching the watchers; passing null here drops the second value from later
        // checks.
        mHasSecondEtView = secondEditText != null
    }

    /**
     * 设置按钮的选中状态
     */
    fun setViewSelected(selected: Boolean) {
        // Selection goes to the inner background view, while clickability goes to this container.
        findViewById<View>(R.id.view_bg_btn).apply {
            isSelected = selected
        }
        isClickable = selected
    }
}
