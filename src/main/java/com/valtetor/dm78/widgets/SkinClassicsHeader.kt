/*
 * A pull-to-refresh ClassicsHeader whose background follows the app skin. applySkin sets it to the
 * night-skin form of the content background colour, and the constructor runs it once so the header
 * starts out in the current skin.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import skin.support.widget.SkinCompatSupportable

/**
 * 支持换肤的头布局
 */
class SkinClassicsHeader : ClassicsHeader, SkinCompatSupportable {


    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs) {
        applySkin()
    }

    //**********************************************************下面是夜间模式修改***************************************************************
    override fun applySkin() {
        setBackgroundColor(Utils.getNightSkinColorInt(
                context, R.color.content_bg))

    }
}
