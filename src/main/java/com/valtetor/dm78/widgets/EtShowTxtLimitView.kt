/*
 * Wraps an EditText with a divider below it and a label showing how many characters have been
 * typed. After each debounced text change, the listener measures the text's pixel width against
 * the view's own width. When less than three 16sp character widths of room remain, it gives the
 * divider a top margin; otherwise it clears that margin. mIsSetGeViewMargin records which of the
 * two states is applied, so each branch touches the layout only when the state flips.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.TLog
import kotlinx.android.synthetic.main.layout_et_show_txt_limit_view.view.*

/*
* 带有输入文字数量提示的 FrameLayout */
class EtShowTxtLimitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var mEtWidth = 0 // 控件的宽度
    private var mIsSetGeViewMargin = false // 是否已经设置了分割线的margin

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_et_show_txt_limit_view, this, true)

        // Width is 0 until the view has been laid out, so it is read in a posted block. Until that
        // block runs, mEtWidth stays 0 and the room check below passes for any text.
        this.post {
            mEtWidth = width
        }

        // EditText 右边还剩余 3 个字的偏移值
        val lessThreeTxtWidth = context.resources.getDimension(R.dimen.font_large_16sp) * 3

        // Worked example: with mEtWidth 1000px, text measuring 900px and the 16sp dimension at
        // 48px, the room left is 100px. That is below 3 × 48 = 144px, so the first branch adds the
        // margin.
        ViewUtils2.addDebouncedTextListener(et_title) {content ->
            // 根据文字宽度调整分割线上边距, 并显示已输入的文字数量
            if (mEtWidth - getTextViewTxtWidth(et_title) < lessThreeTxtWidth) {
                TLog.d("EtShowTxtLimitView", "mEtWidth = $mEtWidth content.length = ${content.length}")
                // The flag limits this branch to the moment the state changes, instead of
                // reassigning layoutParams on every keystroke.
                if (!mIsSetGeViewMargin) {
                    // 给分割线增加上边距
                    val layoutParams = view_title_bottom_ge.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = resources.getDimensionPixelOffset(R.dimen.font_large_20sp)
                    // Reassigning layoutParams after editing topMargin is what makes the divider
                    // request a new layout; editing the field alone does not.
                    view_title_bottom_ge.layoutParams = layoutParams
                    mIsSetGeViewMargin = true
                }
            } else {
                if (mIsSetGeViewMargin) {
                    // 给分割线去除上边距
                    val layoutParams = view_title_bottom_ge.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = 0
                    view_title_bottom_ge.layoutParams = layoutParams
                    mIsSetGeViewMargin = false
                }
            }
            val format = context.getString(R.string.input_limit_eighty)
            // The character count is passed as a string into the resource's format placeholder,
            // and it is refreshed on every debounced change, whichever branch ran.
            tv_txt_num_count.text = String.format(format, content.length.toString())
        }
    }

    // 获得TextView 中文字所占的宽度
    private fun getTextViewTxtWidth(textView: TextView): Int {
        val content = textView.text.toString()
        val rect = Rect()
        // getTextBounds measures the tight box of all characters drawn on a single line, so the
        // result ignores any wrapping inside the EditText.
        textView.paint.getTextBounds(content, 0, content.length, rect)
        return rect.width()
    }

    // Exposes the inner EditText so callers can read or set its content.
    fun getEtView(): EditText {
        return et_title
    }
}
