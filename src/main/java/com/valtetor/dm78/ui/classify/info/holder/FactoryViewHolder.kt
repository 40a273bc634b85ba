/*
 * Binds one factory entry into its row: it registers the root layout as a child-click target so
 * that the adapter's item-child listener fires, shows the name, and loads the cover, passing an
 * empty string when cover is null.
 */
package com.valtetor.dm78.ui.classify.info.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.utils.LoadImageUtils

class FactoryViewHolder(view: View) : BaseViewHolder(view) {

    fun bindFactory(context: Context, items: ClassifyInfoSelectBean2.Data.InnerBean.Items) {
        addOnClickListener(R.id.con_root_factory)
            .setText(R.id.tv_name, items.name)
        getView<ImageView>(R.id.iv_classify_factory)
            .apply {
                LoadImageUtils.loadImage(this, items.cover ?: "")
            }
    }
}
