/*
 * Edit text whose text color and background drawable are picked for the night or day skin once, at
 * construction, and which reports touches as handled only while enabled.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

import com.valtetor.dm78.R
import com.valtetor.dm78.utils.Utils

class CustClickEditText @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyle: Int = 0) : AppCompatEditText(context, attrs, defStyle) {
    init {
        if (Utils.isNightSkin()) {
            setTextColor(Utils.getNightSkinColorInt(context, R.color.dm_color_normal_one_night))
            setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_publish_input_night))
        } else {
            setBackgroundDrawable(context.resources.getDrawable(R.drawable.bg_publish_input))
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // super runs first even when the view is disabled; returning false when disabled lets the
        // touch fall through to the parent.
        return super.onTouchEvent(event) && isEnabled
    }
}
