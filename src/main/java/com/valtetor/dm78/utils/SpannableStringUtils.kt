package com.valtetor.dm78.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan

/**
 * 富文本：SpannableStringUtils.getBuilder(text).setUnderline().setClickSpan(span).create()
 */
object SpannableStringUtils {

    fun getBuilder(text: CharSequence): Builder = Builder(text)

    class Builder(private val text: CharSequence) {
        private var underline = false
        private var clickSpan: ClickableSpan? = null

        /** 加下划线 */
        fun setUnderline(): Builder {
            underline = true
            return this
        }

        /** 可点击；TextView 需要设置 LinkMovementMethod 才响应点击 */
        fun setClickSpan(clickSpan: ClickableSpan): Builder {
            this.clickSpan = clickSpan
            return this
        }

        /** 生成带样式的文本，样式覆盖整段 text */
        fun create(): SpannableStringBuilder {
            val builder = SpannableStringBuilder(text)
            val end = builder.length
            if (underline) {
                builder.setSpan(UnderlineSpan(), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            clickSpan?.let {
                builder.setSpan(it, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return builder
        }
    }
}
