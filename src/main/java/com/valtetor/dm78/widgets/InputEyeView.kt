/*
 * Wraps an inflated password field with an eye toggle that appears only while the field holds
 * text. Each tap flips the eye icon's selected state, shows the text plainly when selected and
 * masked otherwise, and passes the new state to mOnEyeToggleListener. The cursor drawable and text
 * colors come from applySkin, which runs at construction and again whenever the skin framework
 * asks the view to reapply its skin. mOnEyeToggleListener is declared below the init block, so its
 * null initializer runs after init; set it only once the view is built.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.KeybordUtil
import com.valtetor.dm78.utils.Utils

import kotlinx.android.synthetic.main.layout_input_eye.view.*

import skin.support.widget.SkinCompatSupportable

class InputEyeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinCompatSupportable {


    init {
        LayoutInflater.from(context).inflate(R.layout.layout_input_eye, this, true)

        ViewUtils2.addTextChangeListener(et_input_two) {
            ViewUtils2.setVisibleOrGone(con_eye, it.isNotEmpty())
        }
        con_eye.setOnClickListener {
            // The icon's selected state is the only record of the mode: selected means the
            // password is shown as text.
            iv_eye.isSelected = !iv_eye.isSelected
            if (iv_eye.isSelected) {
                et_input_two.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                et_input_two.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor back after the last character once the transformation method has
            // been swapped.
            et_input_two.setSelection(et_input_two.text.toString().length)
            mOnEyeToggleListener?.invoke(iv_eye.isSelected)
        }

        // Gives the newly inflated field its night-skin cursor and colors before the view is first
        // shown.
        applySkin()
    }

    /**
     * Told the new state each time the eye is tapped: true while the password is shown as text.
     */
    var mOnEyeToggleListener: ((Boolean) -> Unit)? = null

    fun hideKeyBoard() {
        // 强制隐藏键盘
        KeybordUtil.closeKeybordByEt(et_input_two)
    }

    /**
     * 获取输入的内容
     */
    fun getInputContent(): String {
        return ViewUtils2.getTrimmedText(et_input_two)
    }

    fun getEtView(): EditText {
        return et_input_two
    }

    fun showKeyBoard() {
        KeybordUtil.showSoftInput(context, et_input_two)
    }

    fun setEtHint(hint: String) {
        et_input_two.hint = hint
    }

    override fun applySkin() {
        ViewUtils2.setCursorDrawable(
            et_input_two,
            Utils.getNightSkinDrawableId(R.drawable.shape_input_eye_cursor_drawable)
        )
        et_input_two.setHintTextColor(Utils.getNightSkinColorInt(context, R.color.font_black6))

        et_input_two.setTextColor(Utils.getNightSkinColorInt(context, R.color.font_black6))

    }

}
