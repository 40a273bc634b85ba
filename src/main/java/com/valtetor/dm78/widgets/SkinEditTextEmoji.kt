/*
 * An emoji edit text that recolours its text and hint for night skin. Each constructor runs
 * applySkin once through init, so a new field matches the current skin.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import com.shuyu.textutillib.widget.EditTextEmoji
import skin.support.widget.SkinCompatSupportable

/**
 * 支持换肤的SkinEditTextEmoji
 */
class SkinEditTextEmoji : EditTextEmoji, SkinCompatSupportable {
    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        applySkin()
    }

    //**********************************************************下面是夜间模式修改***************************************************************
    override fun applySkin() {
        // Text and hint share one night colour. In day skin, the colours are left as they are, so
        // the XML or default colours stay.
        if (Utils.isNightSkin()) {
            setTextColor(Utils.getNightSkinColorInt(context, R.color.font_black_light))
            setHintTextColor(Utils.getNightSkinColorInt(context, R.color.font_black_light))
        }
    }
}
