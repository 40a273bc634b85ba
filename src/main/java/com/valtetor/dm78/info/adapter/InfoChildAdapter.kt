/*
 * Binds secondary-list entries through InfoItemViewHolder, which createBaseViewHolder supplies so
 * that convert receives that type.
 */
package com.valtetor.dm78.info.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.ui.info.view.adapter.InfoItemViewHolder

/**
 * 页面说明：资情模块二级列表页列表适配器
 */
class InfoChildAdapter :
    BaseQuickAdapter<InfoListDataResponseBean.Data.InnerBean, InfoItemViewHolder>(R.layout.item_info_child_wrap_info) {

    override fun convert(helper: InfoItemViewHolder, item: InfoListDataResponseBean.Data.InnerBean) {
        // Subtracting headerLayoutCount turns the adapter position into a data index: with one
        // header, adapter position 3 becomes 2.
        helper.bindItem(mContext, item, helper.adapterPosition - headerLayoutCount)
    }

    override fun createBaseViewHolder(view: View): InfoItemViewHolder {
        return InfoItemViewHolder(view)
    }
}
