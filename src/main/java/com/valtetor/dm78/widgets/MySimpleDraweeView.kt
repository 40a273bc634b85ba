/*
 * A SimpleDraweeView subclass that adds no behaviour of its own. Each constructor forwards to
 * SimpleDraweeView, either directly or through this class's other constructors.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView

class MySimpleDraweeView : SimpleDraweeView {



    constructor(context: Context) : super(context)

    /**
     * Passes a default style attribute of 0, then a default style resource of 0, down the chain.
     */
    constructor(context: Context, set: AttributeSet) : this(context, set, 0)

    constructor(context: Context, set: AttributeSet?, @AttrRes defStyle: Int): this(context, set, defStyle, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        @AttrRes defStyleAttr: Int,
        @StyleRes defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)


    constructor(context: Context, hierarchy: GenericDraweeHierarchy) : super(context, hierarchy)

}
