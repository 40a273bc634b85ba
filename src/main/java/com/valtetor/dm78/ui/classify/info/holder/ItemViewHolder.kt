/*
 * Binds one item row: it sets the name, registers tv_add2 as a child-click target so the adapter's
 * item-child listener receives its taps, and loads the cover image, using an empty string when
 * cover is null.
 */
package com.valtetor.dm78.ui.classify.info.holder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.utils.LoadImageUtils

class ItemViewHolder(view: View) : BaseViewHolder(view) {

    @SuppressLint("CheckResult")
    fun bindItem(
        items: ClassifyInfoSelectBean2.Data.InnerBean.Items
    ) {
        setText(R.id.tv_name, items.name)
            .addOnClickListener(R.id.tv_add2)
        getView<ImageView>(R.id.iv_content)
            .apply {
                LoadImageUtils.loadImage(this,items.cover ?: "")
            }
    }
}
