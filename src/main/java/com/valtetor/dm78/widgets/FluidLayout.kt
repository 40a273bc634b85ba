package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import com.zhy.view.flowlayout.FlowLayout

/**
 * Lays its children out left to right and wraps them onto new lines (the tag row of
 * WrapFluidLayout).
 */
class FluidLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr)
