/*
 * The field's LengthFilter stops input at codeLength digits, and the callback registered through
 * ViewUtils2.addTextChangeListener redraws the boxes from the current text: digit i goes into box
 * i, and the box just after the last digit is marked selected. The field is added after the box
 * row, so it sits above it, while its transparent text and background leave only the boxes
 * visible. The keyboard is raised once after the view is posted and again on each click of the
 * frame.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.KeybordUtil

/**
 * 短信验证码输入框：一格一位数字。
 * One EditText, transparent and on top, takes the digits; the boxes under it show one digit
 * each. When the last box is filled the listener gets the whole code.
 */
class VerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface InputCompleteListener {
        fun inputComplete(code: String)
    }

    /** 验证码位数 */
    private val codeLength = 4
    private val boxes = ArrayList<TextView>()
    private val editText: EditText
    private var inputCompleteListener: InputCompleteListener? = null

    /**
     * The code typed so far, or null while nothing is typed.
     */
    val editContent: String?
        get() = editText.text?.toString()?.takeIf { it.isNotEmpty() }

    init {
        val boxContainer = LinearLayout(context)
        boxContainer.orientation = LinearLayout.HORIZONTAL
        boxContainer.gravity = Gravity.CENTER
        val boxSize = DensityUtil.dip2px(context, 44f)
        val gap = DensityUtil.dip2px(context, 12f)
        for (index in 0 until codeLength) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            box.setTextColor(resources.getColor(R.color.font_black))
            box.setBackgroundResource(R.drawable.login_verify_code_box_bg)
            val params = LinearLayout.LayoutParams(boxSize, boxSize)
            if (index > 0) {
                params.leftMargin = gap
            }
            boxContainer.addView(box, params)
            boxes.add(box)
        }
        addView(boxContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        editText = EditText(context)
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Input is cut at codeLength characters, so the text handed to the box callback is never
        // longer than the row of boxes.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(codeLength))
        editText.isCursorVisible = false
        editText.setBackgroundColor(resources.getColor(R.color.transparent))
        editText.setTextColor(resources.getColor(R.color.transparent))
        editText.isLongClickable = false
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, boxSize))

        ViewUtils2.addTextChangeListener(editText) { code ->
            for (index in 0 until codeLength) {
                // With "27" typed, boxes 0 and 1 show 2 and 7, box 2 is selected and box 3 is
                // empty; with all four digits no index equals the length, so no box is selected.
                boxes[index].text = if (index < code.length) code[index].toString() else ""
                boxes[index].isSelected = index == code.length
            }
            // The listener runs each time the text reaches full length, so deleting the last digit
            // and typing it again reports the code a second time.
            if (code.length == codeLength) {
                inputCompleteListener?.inputComplete(code)
            }
        }
        // This matches what the callback does for empty text: the first box is marked before any
        // input.
        boxes.firstOrNull()?.isSelected = true
        // Taps on the boxes focus the hidden field and bring up the keyboard.
        setOnClickListener { showKeyboard() }
        post { showKeyboard() }
    }

    fun setInputCompleteListener(listener: InputCompleteListener?) {
        inputCompleteListener = listener
    }

    private fun showKeyboard() {
        editText.requestFocus()
        KeybordUtil.showSoftInput(context, editText)
    }

    fun hideKeyboard() {
        KeybordUtil.closeKeybordByEt(editText)
    }
}
