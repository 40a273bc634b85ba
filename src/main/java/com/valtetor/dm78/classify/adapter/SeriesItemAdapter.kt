package com.valtetor.dm78.classify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.ui.classify.info.holder.SeriesViewHolder

/**
 * 信息分类，热门系列，列表
 * */
class SeriesItemAdapter
    : BaseQuickAdapter<ClassifyInfoSelectBean2.Data.InnerBean.Items,
        SeriesViewHolder>(R.layout.item_classify_series) {

    override fun convert(holder: SeriesViewHolder,
                         item: ClassifyInfoSelectBean2.Data.InnerBean.Items) {
        // headerLayoutCount is subtracted so header rows do not offset the value. Example:
        // holder.layoutPosition of 3 with one header passes 2.
        holder.bindSeries(mContext, item, holder.layoutPosition - headerLayoutCount)
    }

    /**
     * 子类需要重写
     * */
    override fun createBaseViewHolder(view: View?): SeriesViewHolder {
        // The concrete holder is built here, so convert receives a SeriesViewHolder.
        return SeriesViewHolder(view!!)
    }
}
