/*
 * On construction, sets the emoji layout's background to the color that Utils.getNightSkinColorInt
 * resolves from R.color.white4 for the given context.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils
import com.shuyu.textutillib.widget.EmojiBamaLayout

class SkinEmojiBamaLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : EmojiBamaLayout(context, attrs, defStyleAttr) {
    init {
        setBackgroundColor(Utils.getNightSkinColorInt(context, R.color.white4))
    }
}
