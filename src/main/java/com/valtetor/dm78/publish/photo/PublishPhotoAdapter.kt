/*
 * Binds each row of a photo list in which every row but the last shows a picked photo and the last
 * row, or the only row, acts as the add-photo button. Photo rows load their image asynchronously
 * into a bitmap target, compress it with BitmapCompressor, and set it only if the view's tag still
 * holds the same path, so a recycled holder never shows an image from an earlier binding.
 */
package com.valtetor.dm78.publish.photo

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.animation.GlideAnimation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dm78.takephoto.compress.BitmapCompressor
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.listutil.ViewUtils2
import com.valtetor.dm78.utils.LoadImageUtils

class PublishPhotoAdapter : BaseQuickAdapter<PicLocalInfoBean, BaseViewHolder>(R.layout.item_publish_photo_2) {

    override fun convert(helper: BaseViewHolder, item: PicLocalInfoBean) {

        // Registering the close mask as a child click sends its taps to the adapter's item child
        // click listener, not to the row click.
        helper.addOnClickListener(R.id.iv_close_mask)

        // The last item (or the only one) is the "add photo" button
        val isHomeBtn = (itemCount == 1 || helper.layoutPosition
                - headerLayoutCount == itemCount - 1)

        // The close icon shows only on photo rows, so the add button cannot be removed.
        helper.setGone(R.id.iv_close, !isHomeBtn)

        val conPlus = helper.getView<View>(R.id.con_plus)

        ViewUtils2.setVisibleOrGone(conPlus, isHomeBtn)

        if (!isHomeBtn) {

            // Remember which photo this holder now shows so an earlier load cannot overwrite it.
            helper.getView<ImageView>(R.id.iv_content).setTag(R.id.iv_content, item.localPath)
            LoadImageUtils.loadImageTarget(mContext, object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {

                    // Loads finish out of order. If the holder has since been rebound to another
                    // path, or cleared to the add button, this result is dropped.
                    if (helper.getView<ImageView>(R.id.iv_content).getTag(R.id.iv_content) != item.localPath) return

                    helper.getView<ImageView>(R.id.iv_content).setImageBitmap(BitmapCompressor.compressBitmap(item.localPath, resource))
                }
            }, item.localPath)
        } else {

            // Clearing the tag makes any load still pending for this view fail the check above.
            helper.getView<ImageView>(R.id.iv_content).setTag(R.id.iv_content, null)
            helper.getView<ImageView>(R.id.iv_content).setImageDrawable(null)
        }
    }


}
