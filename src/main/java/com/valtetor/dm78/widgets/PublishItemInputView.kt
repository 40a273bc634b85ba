/*
 * Wraps the labelled text field of a publish screen input row behind a small fluent API. The
 * setters return this view through apply so that calls can be chained, while getContent and
 * validateNotEmpty read the field back.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import kotlinx.android.synthetic.main.publish_item_view.view.*

/**
 * 发布界面的 输入item
 */
class PublishItemInputView : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.publish_item_view, this, true)
    }


    // Reads the text through ViewUtils2.getTrimmedText. validateNotEmpty treats a null or
    // zero-length result as empty.
    fun getContent() = ViewUtils2.getTrimmedText(et_select)

    fun setContent(classifyTxt: String?) = apply {
        et_select.setText(classifyTxt)
    }

    fun setEnableEditText(enabled: Boolean) = apply {
        // Focusability is cleared together with enabled, so a disabled field cannot take focus by
        // touch or by keyboard navigation.
        et_select.isFocusable = enabled
        et_select.isFocusableInTouchMode = enabled
        et_select.isEnabled = enabled
    }


    fun setInputType(type: Int) = apply {
        // Replaces all input type flags of the field at once, so callers must pass the full
        // combination they need.
        et_select.inputType = type
    }

    /**
     * 设置前缀内容
     */
    fun setLabelText(txt: String?) = apply {
        tv_classify_label.text = txt
    }

    /**
     * 验证是否有输入内容
     */
    fun validateNotEmpty() = !TextUtils.isEmpty(getContent())

}
