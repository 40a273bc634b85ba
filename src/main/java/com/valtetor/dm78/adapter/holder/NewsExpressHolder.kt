/*
 * Fills a news express row. The classify badge takes its text colour and background from the
 * bean's own getters, and factory, price and sale time each fall back to a fixed placeholder when
 * empty.
 */
package com.valtetor.dm78.adapter.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.utils.LoadImageUtils

class NewsExpressHolder(view: View) : BaseViewHolder(view) {
    fun bind(context: Context, data: NewsExpressBean.Data.InnerData) {
        setTextColor(R.id.tv_classify, context.resources.getColor(data.getClassifyLabelTxtColor()))
        setBackgroundRes(R.id.tv_classify, data.getClassifyLabelResId())
        setText(R.id.tv_title, data.title)
        setText(R.id.tv_classify, data.tag)
        // TextUtils.isEmpty treats null and "" alike, so either one yields the placeholder.
        setText(R.id.tv_factory, if (TextUtils.isEmpty(data.factory)) "厂商未知" else data.factory )
        setText(R.id.tv_price, if (TextUtils.isEmpty(data.price)) "价格未知" else data.price)
        setText(R.id.tv_sale_time, if (TextUtils.isEmpty(data.fstime)) "发售时间未知" else data.fstime)
        // Cover is passed without a null check.
        LoadImageUtils.loadImage(this.getView<ImageView>(R.id.iv_content), data.cover)
    }
}
