/*
 * Wraps the letter index strip and drives a floating indicator that follows the finger. Touch
 * callbacks from the inner letter view do several things in turn. The indicator is shown on down
 * and hidden on up or cancel. It then moves to the touched row and shows the touched letter, and
 * valid positions go on to this view's own listener. The indicator offset is cached on the first
 * touch and uses the half height measured after setData, so setData and a layout pass need to come
 * before that touch.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

import kotlinx.android.synthetic.main.layout_classify_letter_num_wrap_view.view.*

class ClassifyLetterNumWrapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var TAG = ClassifyLetterNumView::class.java.name

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_classify_letter_num_wrap_view, this, true)
        // The lambda reads fields declared below; it only runs on later touches, after
        // construction has initialized them.
        classify_letter_num_view.mOnLetterViewTouchListener = { pos, isUp, action, x, curLetter ->
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    con_indicator_letter_wrap.visibility = View.VISIBLE
                    TLog.d(TAG, "ClassifyLetterNumWrapView MotionEvent.ACTION_DOWN")
                }
                MotionEvent.ACTION_MOVE -> {
                    TLog.d(TAG, "ClassifyLetterNumWrapView MotionEvent.ACTION_MOVE")
                }
                MotionEvent.ACTION_UP -> {
                    con_indicator_letter_wrap.visibility = View.INVISIBLE
                    TLog.d(TAG, "ClassifyLetterNumWrapView MotionEvent.ACTION_UP ACTION_CANCEL")
                }
                MotionEvent.ACTION_CANCEL -> {
                    con_indicator_letter_wrap.visibility = View.INVISIBLE
                    TLog.d(TAG, "ClassifyLetterNumWrapView MotionEvent.ACTION_UP ACTION_CANCEL")
                }
            }
            if (mPreComputeResult == 0) {
                // Centers the indicator on row 0: with top 100, half height 40 and letter height
                // 30 this gives 100 - 40 + 15 = 75, and row 3 then sits at 75 + 3 * 30 = 165; zero
                // doubles as "not computed", so a result of exactly 0 is recomputed on each touch.
                mPreComputeResult = classify_letter_num_view.top - mIndicatorLetterWrapViewHeightHalf + ClassifyLetterNumView.mLetterViewHeight / 2
            }
            con_indicator_letter_wrap.translationY = mPreComputeResult + pos.toFloat() * ClassifyLetterNumView.mLetterViewHeight
            if (curLetter != null) {
                tv_indicator_letter.text = curLetter
            }
            TLog.d(TAG, "con_indicator_letter_wrap.translationY = ${con_indicator_letter_wrap.translationY} curLetter= $curLetter pos = $pos")
            if (pos != -1) {
                // A position of -1 still moves the indicator above but is not forwarded.
                mOnLetterViewTouchListener?.invoke(pos, isUp)
            }
            mLastSelectPos = pos
        }
    }

    var mOnLetterViewTouchListener: ((pos: Int, isUp: Boolean) -> Unit)? = null

    private var mIndicatorLetterWrapViewHeightHalf = 0

    // 指示器的基准偏移，首次触摸时计算一次
    private var mPreComputeResult = 0

    private var mLastSelectPos = 0

    fun selectViewByLetter(letter: String) {
        classify_letter_num_view.selectViewByLetter(letter)
    }

    fun setData(letterList: List<String>) {
        classify_letter_num_view.setData(letterList)
        if (mIndicatorLetterWrapViewHeightHalf == 0) {
            con_indicator_letter_wrap.post {
                // Posted so the height is read after the indicator has been laid out; once it is
                // nonzero, later setData calls skip the post.
                mIndicatorLetterWrapViewHeightHalf = con_indicator_letter_wrap.height / 2
            }
        }
    }
}
