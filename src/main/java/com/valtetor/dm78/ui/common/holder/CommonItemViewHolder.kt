package com.valtetor.dm78.ui.common.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * A square info card (item_common_square_info): cover with an optional label, title, author and
 * date, and an optional count. Empty texts and a negative count are hidden.
 */
class CommonItemViewHolder(view: View) : BaseViewHolder(view) {

    fun bind(
        context: Context,
        position: Int,
        label: String?,
        cover: String?,
        author: String?,
        date: String?,
        title: String?,
        count: Int,
        countUnit: String?
    ) {
        LoadImageUtils.loadImage(getView<ImageView>(R.id.iv_cover), cover ?: "")
        setText(R.id.tv_title, title)
        showText(R.id.tv_label, label)
        showText(R.id.tv_author, author)
        showText(R.id.tv_date, date)
        showText(R.id.tv_count, if (count < 0) null else context.getString(R.string.a10_count_unit, count, countUnit ?: ""))
    }

    private fun showText(id: Int, text: String?) {
        getView<TextView>(id).apply {
            this.text = text
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }
    }
}
