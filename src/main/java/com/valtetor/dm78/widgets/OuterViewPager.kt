/*
 * A ViewPager that resets its background color for the current skin and takes horizontal drags
 * away from its children on some pages. onInterceptTouchEvent stores the raw touch point on
 * ACTION_DOWN in lastX and lastY, and on ACTION_MOVE compares the horizontal and vertical distance
 * from that point. On pages other than 0 and 2, a mostly horizontal move is intercepted at once.
 * Every other case falls back to the default ViewPager logic.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils

import skin.support.widget.SkinCompatSupportable

class OuterViewPager @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : ViewPager(context!!, attrs), SkinCompatSupportable {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, read again by each following ACTION_MOVE.
     */
    private var lastX = 0
    private var lastY = 0

    init {
        applySkin()
    }

    // 背景为内容底色时按当前皮肤重设背景色
    override fun applySkin() {
        // Only a plain color background equal to the day or night content color is replaced, so
        // any other background is left untouched.
        if (background is ColorDrawable &&
            ((background as ColorDrawable).color == resources.getColor(R.color.bg_info_recy_content) ||
                (background as ColorDrawable).color == resources.getColor(R.color.bg_info_recy_content_night))
        ) {
            setBackgroundColor(
                resources.getColor(
                    Utils.getNightSkinColorId(
                        R.color.bg_info_recy_content
                    )
                )
            )
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        try {
            // Raw coordinates stay relative to the screen, so the distances are not thrown off
            // when the pager itself scrolls.
            val x = event.rawX.toInt()
            val y = event.rawY.toInt()

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = x
                    lastY = y
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = x - lastX
                    val deltaY = y - lastY
                    // On page 1, a down at (100,500) and a move to (140,510) give |40| > |10|, so
                    // the method returns true and the pager takes the drag. On page 0, every move
                    // goes to the default logic.
                    if (currentItem != 0) {
                        //如果左右滑动的距离大于上下滑动的距离，由本控件拦截事件
                        if (Math.abs(deltaX) > Math.abs(deltaY)) {
                            //当处于第三个界面的时候，按默认方式处理
                            return if (currentItem == 2) {
                                super.onInterceptTouchEvent(event)
                            } else {
                                true
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any error is only logged, and the event then gets the default handling below.
            e.printStackTrace()
        }
        return super.onInterceptTouchEvent(event)
    }
}
