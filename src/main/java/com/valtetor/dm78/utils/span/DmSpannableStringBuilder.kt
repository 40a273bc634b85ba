/*
 * Wraps a SpannableStringBuilder built from text and places styles by finding substrings of text
 * rather than by caller-given indices. setSpan marks one occurrence, the first or the last. The
 * setSpanAllIndexFor methods go through setSpans, which uses getIndexList to find every
 * non-overlapping occurrence and attaches a fresh span to each. Setters return this for chaining,
 * and build hands back the same builder.
 */
package com.valtetor.dm78.utils.span

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.valtetor.dm78.utils.TLog

/**
 *SPANNABLE的包装类
 */
@Suppress("unused")
class DmSpannableStringBuilder(val text: String) {

    companion object

    private var mSpannableStringBuilder = SpannableStringBuilder(text)

    // Collects the start/end index of every occurrence of spanText in showText
    private fun getIndexList(showText: String, spanText: String): ArrayList<Pair<Int, Int>> {
        var mShowText = showText
        val pairs = ArrayList<Pair<Int, Int>>()
        var startIndex = 0
        var plusIndex = 0
        // Stops when spanText is empty, when the remainder is shorter than spanText, or when the
        // last search found nothing.
        while (spanText.isNotEmpty() && mShowText.length >= spanText.length && startIndex >= 0) {
            startIndex = mShowText.indexOf(spanText)

            if (startIndex < 0) {
                TLog.d("span_text", "should break")
            } else {
                val endIndex = startIndex + spanText.length
                pairs.add(Pair(startIndex + plusIndex, endIndex + plusIndex))
                // Searches continue in the cut-off remainder, so plusIndex adds back what was
                // consumed; for "abcab" and "ab" the pairs are (0,2) then (1+2,3+2) = (3,5).
                plusIndex += endIndex
                TLog.d(
                    "span_text",
                    "startIndex = $startIndex,endIndex = $endIndex"
                )

                mShowText = mShowText.substring(endIndex)
            }
        }
        return pairs
    }

    private fun setSpans(spanText: String, what: () -> Any) {
        // Indices come from text, which matches the builder's content because no setter edits
        // characters.
        val indexList = getIndexList(text, spanText)
        var spanLabelList: MutableList<SpanLabel> = ArrayList(indexList.size)
        indexList.forEach {
            // what is invoked once per occurrence so each range gets its own span object; one
            // object set twice would only be moved.
            spanLabelList.add(SpanLabel(what.invoke(), it.first, it.second))
        }

        spanLabelList.forEach {
            mSpannableStringBuilder.setSpan(
                it.what,
                it.startIndex,
                it.endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Returns the live builder, not a copy, so later setters still change it.
     */
    fun build(): SpannableStringBuilder = mSpannableStringBuilder

    fun setSpan(
        what: CharacterStyle?,
        spanText: String,
        isFromStart: Boolean = true
    ): DmSpannableStringBuilder = this.apply {
        // failures (e.g. spanText not found) are ignored
        runCatching {
            // For "a-b-a" and "a", the first occurrence spans 0..1 and the last spans 4..5.
            val spanStartIndex = if (isFromStart) {
                text.indexOf(spanText)
            } else {
                text.lastIndexOf(spanText)
            }
            // If spanText is absent the start is -1 and setSpan throws, which runCatching
            // swallows.
            val spanEndIndex = spanStartIndex + spanText.length
            mSpannableStringBuilder.setSpan(
                what,
                spanStartIndex,
                spanEndIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }


    fun setSpanAllIndexForUnderLineSpan(spanText: String): DmSpannableStringBuilder =
        this.apply {
            setSpans(spanText) { UnderlineSpan() }
        }

    fun setSpanAllIndexForImageSpan(
        d: Drawable,
        spanText: String
    ): DmSpannableStringBuilder =
        this.apply {
            setSpans(spanText) { CenterImageSpan(d) }
        }

    fun setSpanAllIndexForSizeSpan(size: Int, spanText: String): DmSpannableStringBuilder =
        this.apply {
            setSpans(spanText) { AbsoluteSizeSpan(size) }
        }

    fun setSpanAllIndexForColorSpan(
        color: Int, spanText: String
    ): DmSpannableStringBuilder =
        this.apply {
            setSpans(spanText) { ForegroundColorSpan(color) }
        }

    fun setSpanAllIndexForClickSpan(
        viewOnClickListener: android.view.View.OnClickListener, spanText: String
    ): DmSpannableStringBuilder =
        this.apply {
            setSpans(spanText) { LabelClickableSpan(viewOnClickListener) }
        }

    fun setSpanAllIndexForBoldSpan(
        spanText: String
    ): DmSpannableStringBuilder =
        this.apply {
            setSpans(spanText) { StyleSpan(Typeface.BOLD) }
        }
}
