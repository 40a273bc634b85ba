/*
 * Extends RecyclerView with a skin hook that recolours the first item decoration and a
 * content-coloured background for day or night mode, plus a switch that can make the view ignore
 * touch events. The constructor turns off change animations and calls applySkin once, and the skin
 * library can call applySkin again later. applySkin takes decoration 0 off, recolours it through
 * revertDecorationColor and setDecorationColor, then adds it back.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration
import com.valtetor.dm78.utils.decoration.LinearDecoration

import skin.support.widget.SkinCompatSupportable

open class PullableRecyclerView : RecyclerView, SkinCompatSupportable {

    // 是否推荐
    var mIsRecomd: Boolean = false

    // 上次取出的 item decoration
    var mPreWhiteItemDecoration: RecyclerView.ItemDecoration? = null

    // 是否会处理触摸事件
    var mIsProcessTouchEvent = true

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullableRecyclerView)
        // 关闭 item 变化动画
        (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        typedArray.recycle()
        // Runs once at construction so the starting colours match the current skin.
        applySkin()
    }

    /**
     * Night skin always gets content_bg_night, and day skin depends on mIsRecomd; a null
     * decoration is left alone.
     */
    private fun revertDecorationColor(isNightSkin: Boolean, itemDecoration: RecyclerView.ItemDecoration?) {
        if (itemDecoration != null) {
            if (isNightSkin) {
                setDecorationColor(itemDecoration, R.color.content_bg_night)
            } else {
                setDecorationColor(itemDecoration, if (mIsRecomd) R.color.content_bg else R.color.transparent)
            }
        }
    }

    private fun setDecorationColor(itemDecoration: RecyclerView.ItemDecoration, color: Int) {
        // Only LinearDecoration and GridDividerItemDecoration are recoloured; any other decoration
        // type passes through unchanged.
        when (itemDecoration) {
            is LinearDecoration -> {
                itemDecoration.setPaintColor(context.resources.getColor(color))
            }
            is GridDividerItemDecoration -> {
                itemDecoration.setPaintColor(context.resources.getColor(color))
            }
        }
    }

    override fun applySkin() {
        // Only decoration index 0 is touched, and with no decorations attached this step is
        // skipped.
        if (itemDecorationCount != 0) {
            // 改变item decoration 颜色
            mPreWhiteItemDecoration = getItemDecorationAt(0)
            // Removing and re-adding makes RecyclerView redraw with the new paint colour; with
            // several decorations, the recoloured one ends up last, so the next call recolours the
            // one that was at index 1.
            removeItemDecorationAt(0)
            revertDecorationColor(Utils.isNightSkin(), mPreWhiteItemDecoration)
            mPreWhiteItemDecoration?.let { addItemDecoration(it) }
        }

        // 改变背景
        background?.apply {
            if (this is ColorDrawable) {
                // Only a plain colour background equal to one of the two content colours is
                // replaced, using the id that Utils.getNightSkinColorId returns for content_bg;
                // other drawables and colours stay as they are.
                if (color == resources.getColor(R.color.content_bg) || color == resources.getColor(R.color.content_bg_night)) {
                    val nightBgColor = Utils.getNightSkinColorId(R.color.content_bg)
                    setBackgroundColor(resources.getColor(nightBgColor))
                }
            }
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        return if (mIsProcessTouchEvent) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }

}
