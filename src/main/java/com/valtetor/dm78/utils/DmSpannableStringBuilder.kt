/*
 * Holds a fixed text and a SpannableStringBuilder made from it. The style methods apply a span to
 * every occurrence of a substring, while setSpan covers just the first or last occurrence.
 * Occurrences are found in the text given at construction, and each method returns this so calls
 * can be chained before build().
 */
package com.valtetor.dm78.utils

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.valtetor.dm78.utils.span.CenterImageSpan
import com.valtetor.dm78.utils.span.LabelClickableSpan

class DmSpannableStringBuilder(private val text: String) {

    private var mSpannableStringBuilder: SpannableStringBuilder = SpannableStringBuilder(text)

    fun getText(): String {
        return text
    }

    /**
     * getResult runs once per match, so each occurrence gets its own span object. Setting one span
     * object again on a Spannable would move it rather than add a second range.
     */
    private fun setSpanAllIndexForCustom(
        spanText: String,
        getResult: () -> Any
    ): DmSpannableStringBuilder {
        val indexList =
            getIndexList(
                text, spanText
            )
        val spanLabels = indexList.map {
            SpanLabel(
                getResult.invoke(),
                it.first,
                it.second
            )
        }
        spanLabels.forEach {
            mSpannableStringBuilder.setSpan(
                it.what,
                it.startIndex,
                it.endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun setSpanAllIndexForBoldSpan(spanText: String): DmSpannableStringBuilder {
        return setSpanAllIndexForCustom(spanText) { StyleSpan(Typeface.BOLD) }
    }

    fun setSpanAllIndexForColorSpan(color: Int, spanText: String): DmSpannableStringBuilder {
        return setSpanAllIndexForCustom(spanText) { ForegroundColorSpan(color) }
    }

    fun setSpan(
        what: CharacterStyle,
        spanText: String,
        isFromStart: Boolean = true
    ): DmSpannableStringBuilder {
        // When spanText is absent, the index is -1, setSpan throws, and runCatching swallows it,
        // so no span is added. For example, text "a b a" with spanText "a" and isFromStart false
        // covers 4..5.
        runCatching {
            val lastIndexOf = when (isFromStart) {
                false -> text.lastIndexOf(spanText)
                true -> text.indexOf(spanText)
            }
            val element = SpanLabel(
                what,
                lastIndexOf,
                lastIndexOf + spanText.length
            )
            mSpannableStringBuilder.setSpan(
                element.what,
                element.startIndex,
                element.endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return this
    }

    fun setSpanAllIndexForUnderLineSpan(spanText: String): DmSpannableStringBuilder {
        return setSpanAllIndexForCustom(spanText) { UnderlineSpan() }
    }

    fun setSpanAllIndexForSizeSpan(size: Int, spanText: String): DmSpannableStringBuilder {
        return setSpanAllIndexForCustom(spanText) { AbsoluteSizeSpan(size) }
    }

    fun setSpanAllIndexForImageSpan(d: Drawable, spanText: String): DmSpannableStringBuilder {
        return setSpanAllIndexForCustom(spanText) { CenterImageSpan(d) }
    }

    fun setSpanAllIndexForClickSpan(
        viewOnClickListener: View.OnClickListener,
        spanText: String
    ): DmSpannableStringBuilder {
        return setSpanAllIndexForCustom(spanText) { LabelClickableSpan(viewOnClickListener) }
    }

    /**
     * Returns the [start, end) ranges of non-overlapping occurrences of spanText in showText. Each
     * match cuts off the text up to its end and adds the cut length to offset. For example,
     * "abcab" with "ab" gives (0,2); then str is "cab" and offset is 2, which gives (1+2, 3+2) =
     * (3,5); then str is empty and the loop stops. "aaa" with "aa" yields only (0,2).
     */
    private fun getIndexList(
        showText: String,
        spanText: String
    ): MutableList<Pair<Int, Int>> {
        var str = showText
        val indexList = mutableListOf<Pair<Int, Int>>()
        var startIndex = 0
        var endIndex: Int
        // length of text already cut off, to turn indexes in str into indexes in showText
        var offset = 0
        while (spanText.isNotEmpty() && (str.length >= spanText.length) && (startIndex >= 0)) {
            startIndex = str.indexOf(spanText, 0)
            // With startIndex at -1, continue goes back to the loop condition, which fails on
            // startIndex >= 0 and ends the loop. An empty spanText never enters the loop and gives
            // an empty list.
            if (startIndex < 0) {
                TLog.d("span_text", "should break")
                continue
            }
            endIndex = startIndex + spanText.length
            indexList.add(Pair(startIndex + offset, offset + endIndex))
            offset += endIndex
            TLog.d("span_text", "startIndex = $startIndex,endIndex = $endIndex")
            str = str.substring(endIndex)
        }
        return indexList
    }

    /**
     * The live builder is returned, not a copy, so later setter calls still change it.
     */
    fun build(): SpannableStringBuilder {
        return mSpannableStringBuilder
    }

    companion object
}
