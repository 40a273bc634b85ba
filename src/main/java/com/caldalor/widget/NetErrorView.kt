/*
 * Shows a looping frame animation for a network-error state. The constructor inflates the error
 * layout into this frame and starts the animation on its centre image, and window visibility
 * changes then stop and restart that animation.
 */
package com.caldalor.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.caldalor.pagelayout.R

class NetErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var animation: AnimationDrawable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_error_cust, this, true)
        val iv_center = findViewById<ImageView>(R.id.iv_center)!!
        // The cast throws ClassCastException unless the layout gives this image an
        // AnimationDrawable.
        animation = iv_center.drawable as AnimationDrawable
        animation?.start()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility != VISIBLE) {
            animation?.stop()
        }else {
            animation?.start()
        }
    }

}
