/*
 * Shows each series as plain text: the item layout's root view is itself the TextView, so no child
 * lookup is needed.
 */
package com.valtetor.dm78.ui.classify.view.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean

class ClassifySeriesAdapter : BaseQuickAdapter<ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean, BaseViewHolder>(R.layout.item_classify_info_select_series){
    override fun convert(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean?) {
        bindSeries(helper, item)
    }

    private fun bindSeries(helper: BaseViewHolder, bean: ClassifyInfoSelectBean.DataBean.CategoryBean.SeriesBean?){
        val textView = helper.itemView as TextView
        // A null item or a null ct both give empty text, clearing any value left from a recycled
        // view.
        textView.text = bean?.ct?:""
    }
}
