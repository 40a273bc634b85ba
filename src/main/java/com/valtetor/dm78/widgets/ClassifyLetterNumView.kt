/*
 * Shows a vertical strip of letters, each a TextView centred in a fixed-height FrameLayout, and
 * turns touches into letter positions. setData builds the strip and highlights the first letter.
 * onTouchEvent divides the touch y by the shared row height to find a row, highlights that row
 * through selctViewByPos and passes the position, the action, y and the letter to
 * mOnLetterViewTouchListener. selectViewByLetter moves the highlight without calling the listener.
 * mPreSelectPos and mPreMotionAction hold the last highlighted row and the last touch action, so
 * that repeated events are filtered out.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

class ClassifyLetterNumView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    private val TAG = ClassifyLetterNumView::class.java.name
    /**
     * Receives the row index, whether that row is the last child, the MotionEvent action, the raw
     * y and the letter, or null when the index is negative or outside the list.
     */
    var mOnLetterViewTouchListener: ((curPos: Int, isLast: Boolean, action: Int, y: Float, letter: String?) -> Unit)? = null
    private var mCurLetterList: List<String>? = null
    /**
     * -1 means no row is recorded as highlighted.
     */
    private var mPreSelectPos = -1
    private var mPreMotionAction = 0
    companion object {
        /**
         * Shared by all instances; every instance writes the same dp_23 value when it is created.
         */
        var mLetterViewHeight = 0
    }

    init {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Each child is a FrameLayout whose first child is the letter's TextView.
     */
    private fun getTargetPosChildTextView(pos: Int): TextView {
        return (getChildAt(pos) as FrameLayout).getChildAt(0) as TextView
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        orientation = VERTICAL
        mLetterViewHeight = resources.getDimensionPixelOffset(R.dimen.dp_23)
    }

    /**
     * Unstyles the previous row, if there was one, before highlighting the new row; asking for the
     * row that is already highlighted changes nothing.
     */
    private fun selctViewByPos(curPos: Int) {
        when (mPreSelectPos) {
            curPos -> {
            }
            -1 -> {
                selectViewByView(getTargetPosChildTextView(curPos), true)
            }
            else -> {
                selectViewByView(getTargetPosChildTextView(mPreSelectPos), false)
                selectViewByView(getTargetPosChildTextView(curPos), true)
            }
        }

        mPreSelectPos = curPos
    }

    /**
     * Selected letters are larger (dp_11) and use a different colour from unselected ones (dp_9).
     */
    private fun selectViewByView(view: TextView?, isSelect: Boolean) {
        if (isSelect) {
            view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_11))
            view?.setTextColor(resources.getColor(R.color.bg_tab_mine_mask))
        } else {
            view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_9))
            view?.setTextColor(resources.getColor(R.color.font_black6))
        }

        view?.isSelected = isSelect
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Float.toInt truncates toward zero; with a row height of 69 px, y = 150 gives row 2, and
        // y = -10 gives row 0.
        var curPos = (event.y / mLetterViewHeight).toInt()
        TLog.d(
            TAG,
            "onTouchEvent curPos = $curPos this.childCount = ${childCount} event.action = ${event.action} this.top = $top"
        )
        // Touches below the last row are ignored, but their action is still recorded afterwards.
        if (curPos < childCount) {
            TLog.d(
                TAG,
                "mPreSelectPos = $mPreSelectPos curPos = $curPos mPreMotionAction = $mPreMotionAction event.action = ${event.action}"
            )
            // Skips a MOVE that stays in the same row, so the listener fires once per row change
            // or action change.
            if (mPreSelectPos == curPos && mPreMotionAction == event.action) {
                // Same position and same action as the last event: nothing to update
            } else {
                val curLetter: String?
                if(curPos>=0){
                    curLetter = mCurLetterList?.getOrNull(curPos)
                }else{
                    curLetter = null
                }
                TLog.d(TAG, "onTouchEvent invoke event.action = ${event.action}")
                TLog.d(TAG, "onTouchEvent 取消之前的 mPreSelectPos = $mPreSelectPos curPos= $curPos")
                if (curPos >= 0) {
                    this.selctViewByPos(curPos)
                }
                mOnLetterViewTouchListener?.invoke(
                        curPos,
                        curPos == childCount - 1,
                        event.action,
                        event.y,
                        curLetter
                )
            }
        }
        // Recorded for every event, so an UP after a MOVE in the same row still reaches the
        // listener.
        mPreMotionAction = event.action
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true
    }

    /**
     * Uses the first matching position and does nothing if there is no data or the letter is
     * absent.
     */
    fun selectViewByLetter(letter: String) {
        mCurLetterList?.also {
            if (it.contains(letter)) {
                this.selctViewByPos(it.indexOf(letter))
            }
        }

    }

    fun setData(letterList: List<String>) {
        // An equal list leaves the existing views and the highlight as they are.
        if (letterList == mCurLetterList) {
            return
        }
        mCurLetterList = letterList
        removeAllViews()
        mPreSelectPos = -1
        var letterCount = letterList.size

        for (index in 0 until letterCount) {
            val textView = TextView(context).also {
                it.text = letterList.get(index)
                it.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.resources.getDimension(R.dimen.dp_9)
                )
                it.gravity = Gravity.CENTER
                it.tag = index
                it.setBackgroundResource(R.drawable.bg_classify_letter_selector)
                selectViewByView(it, false)
            }

            FrameLayout(context)
                .also {
                    it.addView(
                        textView, FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                        ).also { params ->
                            params.gravity = Gravity.CENTER
                        }
                    )
                }.also {
                    this.addView(it)

                    // Row height is set to dp_23, the same value as mLetterViewHeight, so
                    // onTouchEvent's division lines up with the rows.
                    if (index != 0 || index != letterList.size - 1) {
                        (it.layoutParams as LinearLayout.LayoutParams).also { curparm ->
                            curparm.height =
                                    resources.getDimensionPixelOffset(R.dimen.dp_23)
                        }.also { frameParam ->
                            it.layoutParams = frameParam
                        }
                    }
                }
        }
        // The first letter is highlighted by default when the list is not empty.
        if (letterCount > 0) {
            selectViewByView(getTargetPosChildTextView(0), true)
        }
    }
}
