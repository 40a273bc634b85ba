/*
 * Fills one search result row by loading its image and setting HTML-styled title and message text.
 */
package com.valtetor.dm78.ui.search.view.d

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils
import com.valtetor.dm78.utils.TLog

class SearchResultHolder(view: View) : BaseViewHolder(view) {

    fun bind(imgUrl:String?,title:String?,msg:String?){
        val iv_img = getView<ImageView>(R.id.iv_img)
        iv_img?.run {
            // The image loads only while its view is visible; a null URL becomes an empty string.
            if (iv_img?.visibility==View.VISIBLE)
            LoadImageUtils.loadImage(this,imgUrl ?: "")
        }

        TLog.e("TAG","title=${title} Html.fromHtml(title)=${Html.fromHtml(title)}")
        // fromHtml turns markup into styled text, and each setText returns the holder so calls
        // chain.
        this.setText(R.id.tv_title, Html.fromHtml(title)).setText(R.id.tv_msg, Html.fromHtml(msg))
    }
}
