/*
 * Fills each series tab cell with a cover image and the series name, choosing a local cover
 * whenever the item carries one.
 */
package com.valtetor.dm78.info.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * 页面说明：资情首页系列tab控制栏列表适配器
 */
class SeriesTopAdapter :
    BaseQuickAdapter<InfoDetailZqSeriesListResponseBean.Data.InnerBean, BaseViewHolder>(R.layout.item_info_detail_zq_top) {

    override fun convert(helper: BaseViewHolder, item: InfoDetailZqSeriesListResponseBean.Data.InnerBean) {
        // coverLocal takes priority; only when it is null is the remote cover used, and an empty
        // string is passed if that is null too.
        if (item.coverLocal == null) {
            LoadImageUtils.loadImage(helper.getView(R.id.iv_content), item.cover ?: "")
        } else {
            LoadImageUtils.loadImage(helper.getView<ImageView>(R.id.iv_content), item.coverLocal!!)
        }

        helper.setText(R.id.tv_zq, item.name)
    }
}
