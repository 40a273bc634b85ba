/*
 * A tab bar container that swaps its background for night skin and puts back the background it was
 * inflated with otherwise. An XML flag selects the night background: a flat colour for the
 * find-page variant, which is the default, or a drawable for other tabs.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import skin.support.widget.SkinCompatSupportable

/**
 * 版块里面的tab栏
 */
class SkinComuBoardTabContainerView : ConstraintLayout, SkinCompatSupportable {
    private var isTabComuFindPage = true
    /**
     * Property initialisers run after the superclass constructor has applied the XML attributes.
     * So this captures the inflated background before applySkin can replace it.
     */
    private val mOriginBgDrawable: Drawable? = background

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.obtainStyledAttributes(attrs, R.styleable.SkinComuBoardTabContainerView).run {
            val ixHasTabComuFindPage = 0//attr标签顺序

            isTabComuFindPage = getBoolean(ixHasTabComuFindPage, isTabComuFindPage)
            recycle()
        }
        applySkin();
    }

    /**
     * 下面是夜间模式修改
     */
    override fun applySkin() {
        if (Utils.isNightSkin()) {
            if (isTabComuFindPage) {
                setBackgroundColor(resources.getColor(R.color.nav_bg_night_deep_shallow))
            } else {
                setBackgroundDrawable(resources.getDrawable(R.drawable.bg_comu_board_tab_container_night))
            }
        } else {
            mOriginBgDrawable?.let { setBackground(it) }
        }
    }
}
