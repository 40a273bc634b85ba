/*
 * Binds one info list item: a Fresco image from the item's cover URI, with its name as the title.
 * The init block builds a single GenericDraweeHierarchy per holder, and bindItem reattaches that
 * same hierarchy on every bind.
 */
package com.valtetor.dm78.ui.info.view.adapter

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoListDataResponseBean

class InfoItemViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private var hierarchy: GenericDraweeHierarchy? = null

    init {
        val roundingParams = RoundingParams()
        val dp = itemView.resources.getDimension(R.dimen.dp_4)
        // Arguments run top-left, top-right, bottom-right, bottom-left, so with dp_4 only the top
        // two corners are rounded.
        roundingParams.setCornersRadii(dp, dp, 0f, 0f)

        hierarchy = GenericDraweeHierarchyBuilder(itemView.resources).build()
        hierarchy?.setRoundingParams(roundingParams)
        // img_error is shown when the cover fails to load.
        hierarchy?.setFailureImage(R.drawable.img_error)
    }

    fun bindItem(context: Context, data: InfoListDataResponseBean.Data.InnerBean, position: Int) {
        // Animated covers start playing on their own, and a new controller is built on every bind
        // so the recycled view switches to the new item's URI.
        getView<SimpleDraweeView>(R.id.iv_fresco).controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
            .setUri(data.cover).build()
        getView<SimpleDraweeView>(R.id.iv_fresco).hierarchy = hierarchy
        setText(R.id.tv_title,data.name)
    }
}
