/*
 * Each cell shows only the category's name and cover. A null item is still bound, with no name and
 * an empty cover address passed to the round image loader.
 */
package com.valtetor.dm78.ui.info.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoEntity2
import com.valtetor.dm78.utils.LoadImageUtils

/**
 * The series categories of InfoChildHeaderView in a row: round cover over name.
 */
class InfoCircleAdapter :
    BaseQuickAdapter<InfoEntity2.DataBean.SeriesCateBean?, BaseViewHolder>(R.layout.item_info_circle) {

    override fun convert(helper: BaseViewHolder, item: InfoEntity2.DataBean.SeriesCateBean?) {
        helper.setText(R.id.tv_name, item?.name)
        LoadImageUtils.loadRoundImage(helper.getView(R.id.iv_cover), item?.cover ?: "")
    }
}
