/*
 * Wraps an inflated text field with a clear icon that is visible only while the field holds text.
 * Tapping the icon empties the field, and the text listener then hides the icon again. The other
 * methods pass keyboard, hint, input type and margin settings through to the field and read back
 * its content.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.Utils

import kotlinx.android.synthetic.main.layout_input_clear.view.*

class InputClearView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_input_clear, this, true)
        ViewUtils2.addTextChangeListener(et_input_one) {
            ViewUtils2.setVisibleOrGone(iv_clear, it.isNotEmpty())
        }
        // Text and hint both use the night-skin variant of the same color, chosen once at
        // construction.
        et_input_one.setTextColor(Utils.getNightSkinColorInt(context, R.color.font_black6))
        et_input_one.setHintTextColor(Utils.getNightSkinColorInt(context, R.color.font_black6))

        ViewUtils2.setCursorDrawable(
            et_input_one,
            Utils.getNightSkinDrawableId(R.drawable.shape_input_eye_cursor_drawable)
        )

        iv_clear.setOnClickListener {
            // Clearing the text fires the listener above, which hides this icon.
            et_input_one.setText("")
        }
    }


    fun hideKeyBoard() {
        // 强制隐藏键盘
        KeybordUtil.closeKeybordByEt(et_input_one)
    }

    /**
     * 获取输入的内容
     */
    fun getInputContent(): String {
        return ViewUtils2.getTrimmedText(et_input_one)
    }

    fun showKeyBoard() {
        KeybordUtil.showSoftInput(context, et_input_one)
    }

    fun setMargin(etLeftMargin: Int, etRightMargin: Int) {
        // The cast requires the field's parent in the inflated layout to be a ConstraintLayout;
        // any other parent type throws ClassCastException.
        val layoutParams = et_input_one.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.leftMargin = etLeftMargin
        layoutParams.rightMargin = etRightMargin
        // Assigning the params back makes the field apply the new margins.
        et_input_one.layoutParams = layoutParams
    }

    fun setInputStyle(inputType: Int, hintStr: String) {
        et_input_one.inputType = inputType

        et_input_one.hint = hintStr

    }

    fun getEtView(): EditText {
        return et_input_one
    }

}
