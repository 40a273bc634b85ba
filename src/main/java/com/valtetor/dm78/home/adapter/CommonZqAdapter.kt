/*
 * Lists HomeZqCommonBean inner data items in item_common_zq rows, handing all view filling to
 * HomeZqCommonHolder.
 */
package com.valtetor.dm78.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.adapter.holder.HomeZqCommonHolder
import com.valtetor.dm78.bean.HomeZqCommonBean

class CommonZqAdapter:BaseQuickAdapter<HomeZqCommonBean.Data.InnerData,HomeZqCommonHolder>(R.layout.item_common_zq) {
    /**
     * Overriding holder creation makes each row a HomeZqCommonHolder, which convert relies on to
     * call bind.
     */
    override fun createBaseViewHolder(view: View): HomeZqCommonHolder = HomeZqCommonHolder(view)
    override fun convert(helper: HomeZqCommonHolder, item: HomeZqCommonBean.Data.InnerData) {
        helper.bind(mContext, item)
    }
}
