/*
 * Binds each InnerBean of an info list into an InfoItemViewHolder built from
 * item_info_child_wrap_get, giving the holder the item's index among data rows.
 */
package com.valtetor.dm78.info.adapter2

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.ui.info.view.adapter.InfoItemViewHolder

class InfoChildAdapter : BaseQuickAdapter<InfoListDataResponseBean.Data.InnerBean, InfoItemViewHolder>(R.layout.item_info_child_wrap_get)  {

    override fun createBaseViewHolder(view: View): InfoItemViewHolder {
        return InfoItemViewHolder(view)
    }

    override fun convert(holder: InfoItemViewHolder, item: InfoListDataResponseBean.Data.InnerBean) {
        // Subtracting headerLayoutCount makes the first data row index 0; with one header,
        // layoutPosition 3 gives 2.
        val adapterPos = holder.layoutPosition - headerLayoutCount
        holder.bindItem(mContext, item, adapterPos)
    }

}
