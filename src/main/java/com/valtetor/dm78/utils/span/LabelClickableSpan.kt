/*
 * Wraps an optional click listener in a ClickableSpan so that tapping the spanned text forwards
 * the tapped view to that listener, and does nothing while it is null.
 */
package com.valtetor.dm78.utils.span

import android.text.style.ClickableSpan
import android.view.View

class LabelClickableSpan(var mListener: View.OnClickListener?) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        if (mListener == null) {
            return
        }
        mListener?.onClick(widget)
    }
}
