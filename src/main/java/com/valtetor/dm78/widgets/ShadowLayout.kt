package com.valtetor.dm78.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.valtetor.dm78.R

/**
 * A white rounded card with a soft shadow around it, drawn inside the view's bounds (the shadow
 * takes SHADOW_DP on each side); the children lie on the card.
 */
class ShadowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val density = resources.displayMetrics.density
    private val shadowRadius = SHADOW_DP * density
    private val cornerRadius = CORNER_DP * density
    private val cardRect = RectF()
    private val cardPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(R.color.white)
        setShadowLayer(shadowRadius, 0f, shadowRadius / 3, resources.getColor(R.color.mine_shadow))
    }

    init {
        // The shadow layer is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        cardRect.set(shadowRadius, shadowRadius, width - shadowRadius, height - shadowRadius)
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint)
        super.onDraw(canvas)
    }

    companion object {
        private const val SHADOW_DP = 6f
        private const val CORNER_DP = 8f
    }
}
