/*
 * Shows a horizontal row of tappable rating stars, painted yellow up to the current count and
 * white after it. The init block builds the stars and tags each with its index. Tapping star i
 * repaints the row through setCurScoreByStarCount with i + 1, then reports a score of (i + 1) * 2
 * to mOnClickStarListener. setCurScore goes the other way and halves an outside score into a star
 * count, so scores run on a scale twice the star count.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.TLog

/**
 * 去评分 五角星视图
 **/
class GoScoreStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var TAG: String = GoScoreStarView::class.java.name
    var mOnClickStarListener: ((curScore: Int) -> Unit)? = null
    /**
     * Read when the stars are built and again on every repaint, so after init it must stay equal
     * to the number of child views.
     */
    var mChildStarCount = 5

    init {
        orientation = HORIZONTAL

        for (i in 0..mChildStarCount - 1) {
            val childStarImg = ImageView(context)
            childStarImg.minimumWidth = resources.getDimensionPixelOffset(R.dimen.dp_40)
            childStarImg.minimumHeight = resources.getDimensionPixelOffset(R.dimen.dp_40)
            childStarImg.setBackgroundResource(R.mipmap.star_white)
            // The click handler reads this zero-based index back. Tapping the third star (tag 2)
            // lights three stars and reports 6.
            childStarImg.tag = i
            childStarImg.setOnClickListener {
                val starCount = it.tag as Int

                setCurScoreByStarCount(starCount + 1)

                if (mOnClickStarListener != null) {
                    mOnClickStarListener!!.invoke((starCount + 1) * 2)
                }

            }
            addView(childStarImg)
        }

    }

    private fun setCurScoreByStarCount(starCount: Int) {
        // Counts outside 0..5 return without repainting. For example, setCurScore(12) gives 6 and
        // leaves the stars as they were.
        if (starCount < 0 || 5 < starCount) return


        if (starCount == 0) {
            for (i in 0..mChildStarCount - 1) {
                TLog.d(
                    TAG,
                    " setCurScoreByStarCount starCount = 0 设置白色星 index = " + i
                )

                getChildAt(i).setBackgroundResource(R.mipmap.star_white)
            }
        } else {
            for (i in 0..mChildStarCount - 1) {
                if (i < starCount) {
                    TLog.d(
                        TAG,
                        " setCurScoreByStarCount index < starCount 设置黄色星 index = " + i
                    )
                    getChildAt(i).setBackgroundResource(R.mipmap.star_yellow)
                } else {
                    TLog.d(
                        TAG,
                        " setCurScoreByStarCount index >= starCount 设置白色星 index = " + i
                    )
                    getChildAt(i).setBackgroundResource(R.mipmap.star_white)
                }
            }
        }
    }

    fun setCurScore(score: Int) {
        // Integer division rounds odd scores down, so 7 shows 3 stars and 1 shows none.
        val starCount = score / 2
        setCurScoreByStarCount(starCount)
    }

}
