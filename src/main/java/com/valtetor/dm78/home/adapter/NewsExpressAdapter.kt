/*
 * Lists NewsExpressBean inner data items in item_news_express rows; each row is a
 * NewsExpressHolder that fills itself from the item and the adapter's context.
 */
package com.valtetor.dm78.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.adapter.holder.NewsExpressHolder
import com.valtetor.dm78.bean.NewsExpressBean

class NewsExpressAdapter: BaseQuickAdapter<NewsExpressBean.Data.InnerData, NewsExpressHolder>(R.layout.item_news_express) {
    override fun convert(
        helper: NewsExpressHolder,
        item: NewsExpressBean.Data.InnerData
    ) {
        helper.bind(mContext, item)
    }

    /**
     * Needed so the holder passed to convert is a NewsExpressHolder that has bind.
     */
    override fun createBaseViewHolder(view: View): NewsExpressHolder = NewsExpressHolder(view)

}
