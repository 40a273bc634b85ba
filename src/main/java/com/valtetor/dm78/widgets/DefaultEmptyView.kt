/*
 * Frame layout that inflates the layout_empty2 resource into itself at construction and adds no
 * other behavior.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.valtetor.dm78.R

class DefaultEmptyView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_empty2, this)
    }
}
