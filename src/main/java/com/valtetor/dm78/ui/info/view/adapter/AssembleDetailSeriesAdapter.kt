package com.valtetor.dm78.ui.info.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AssembleDetailDataBean
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * The items of an assemble page, a grid of cover and name; the page adds its header view on top.
 */
class AssembleDetailSeriesAdapter :
    BaseQuickAdapter<AssembleDetailDataBean.Items, BaseViewHolder>(R.layout.item_assemble_detail_series) {

    override fun convert(helper: BaseViewHolder, item: AssembleDetailDataBean.Items) {
        helper.setText(R.id.tv_name, item.ct)
        LoadImageUtils.loadImage(helper.getView(R.id.iv_cover), item.cover ?: "")
    }
}
