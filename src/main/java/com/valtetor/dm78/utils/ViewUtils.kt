/*
 * Measures a TextView's text with its paint and hit-tests screen coordinates against views.
 * getTouchTarget walks a ViewGroup's direct children and asks isTouchPointInView about each one.
 * isTouchPointInView compares the point with the child's on-screen box. Callers must therefore
 * pass raw screen coordinates rather than view-local ones.
 */
package com.valtetor.dm78.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class ViewUtils {
    companion object {
        /**
         * 计算textview中的文字高度
         * @param  textView
         */
        fun getTextViewTxtHeight(textView: TextView): Int {
            val text = textView.text.toString()
            val rect = Rect()
            // Bounds cover the whole string as one run in the current paint, so wrapping, line
            // spacing and padding are not included.
            textView.paint.getTextBounds(text,
                    0,
                    text.length,
                    rect);
            return rect.height()
        }

        /**
         * 计算textview中的文字宽度
         * @param  textView
         */
        fun getTextViewTxtWidth(textView: TextView): Int {
            val text = textView.text.toString()
            val rect = Rect()
            textView.paint.getTextBounds(text,
                    0,
                    text.length,
                    rect);
            return rect.width()
        }

        /**
         * 判断坐标是否落入View的范围.
         *
         * @param view        需要判断的View
         * @param x           x坐标
         * @param y           y坐标
         * @return 结果
         */
        fun isTouchPointInView(view: View?,
                               x: Int,
                               y: Int): Boolean {
            if (view == null) {
                return false
            }
            val location = IntArray(2)
            // Screen position plus measured size forms the box, with inclusive edges: a 50x30 view
            // at (100, 200) accepts x from 100 to 150 and y from 200 to 230.
            view.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            // Uses measured size, so a view that has not been measured yet has a zero-sized box at
            // its position.
            val right = left + view.measuredWidth
            val bottom = top + view.measuredHeight

            return y in top..bottom && x >= left && x <= right
        }

        /**
         * 根据坐标点，获取该点所在View.
         *
         * @param group 父View
         * @param x     x坐标
         * @param y     y坐标
         * @return 子View
         */
        fun getTouchTarget(group: ViewGroup,
                           x: Int,
                           y: Int): View? {
            // Returns the first child in index order whose box holds the point, even when a later
            // child overlaps it; returns null when none does.
            for (index_ in 0 until group.childCount) {
                if (isTouchPointInView(group.getChildAt(index_), x, y)) {
                    return group.getChildAt(index_)
                }
            }
            return null
        }
    }
}
