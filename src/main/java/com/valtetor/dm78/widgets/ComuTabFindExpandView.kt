/*
 * Inflates an expand/collapse row and switches its text and trailing arrow icon between the
 * expanded and collapsed looks.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.valtetor.dm78.R

import kotlinx.android.synthetic.main.layout_comu_tab_find_expand.view.*

import skin.support.widget.SkinCompatSupportable

//  讨论-发现-展开箭头图标 View
class ComuTabFindExpandView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SkinCompatSupportable {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_comu_tab_find_expand, this, true)
    }

    /**
     * Left empty, so skin changes do not redraw this view.
     */
    override fun applySkin() {
    }

    fun setExpandState(isExpandState: Boolean) {
        var drawable: Drawable? = null
        var strResId = 0
        // Passing true gives the up arrow with the pack_up text; false gives the down arrow with
        // the expand text.
        if (isExpandState) {
            drawable = resources.getDrawable(R.mipmap.icon_expand_up)
            strResId = R.string.pack_up
        } else {
            drawable = resources.getDrawable(R.mipmap.icon_expand_down)
            strResId = R.string.expand
        }
        tv_expand.text = context.getString(strResId)
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first, or the icon would not be drawn.
        if (drawable != null) drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_expand.setCompoundDrawables(null, null, drawable, null)
    }

}
