package com.valtetor.dm78.ui.publish.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * Photo grid of the publish page (PublishNewActivity): each item is a picked photo's local path,
 * and the last item ("+") is the tile that opens the picker. Photos are taken out by dragging them
 * onto the delete bar, so the cells show no close mark.
 */
class PublishPhotoAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_publish_photo_2) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val isPlusTile = helper.layoutPosition - headerLayoutCount == data.size - 1

        helper.setGone(R.id.iv_close, false)
        ViewUtils2.setVisibleOrGone(helper.getView<View>(R.id.con_plus), isPlusTile)

        val ivContent = helper.getView<ImageView>(R.id.iv_content)
        if (isPlusTile) {
            // A recycled cell shows no stale photo under the "+" tile.
            ivContent.setImageDrawable(null)
        } else {
            LoadImageUtils.loadImageCenterCrop(ivContent, item)
        }
    }
}
