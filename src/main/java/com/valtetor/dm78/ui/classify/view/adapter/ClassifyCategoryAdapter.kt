/*
 * Binds each category as a row holding its name and a nested two-column grid of its series. Clicks
 * on tv_go_region go through the adapter's child-click mechanism, while clicks on series entries
 * go to the listener stored by setOnItemRecyClickListener, which each row's inner adapter receives
 * when the row is bound.
 */
package com.valtetor.dm78.ui.classify.view.adapter

import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

class ClassifyCategoryAdapter : BaseQuickAdapter<ClassifyInfoSelectBean.DataBean.CategoryBean, BaseViewHolder>(R.layout.item_classify_info_select){


    private var onItemRecyClickListener: BaseQuickAdapter.OnItemClickListener? = null

    companion object {
    }

    override fun convert(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean) {
        bindCategory(helper, item)
    }

    private fun bindCategory(helper: BaseViewHolder, item: ClassifyInfoSelectBean.DataBean.CategoryBean){
        helper.setText(R.id.tv_go_region, item.name).addOnClickListener(R.id.tv_go_region)
        val recy =  helper.getView(R.id.recy_series) as RecyclerView
        // A fresh inner adapter per bind, so a recycled row never shows the previous category's
        // series.
        val classifySeriesAdapter = ClassifySeriesAdapter()
        classifySeriesAdapter.setNewData(item.series)

        recy.layoutManager = GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false)
        recy.adapter = classifySeriesAdapter

        // the tag marks that the divider decoration has already been added
        if (TextUtils.isEmpty(recy.tag as String?)){
            recy.addItemDecoration(
                GridDividerItemDecoration(DensityUtil.dip2px(mContext, 1f),
                    DensityUtil.dip2px(mContext, 1f),
                    Utils.getNightSkinColorInt(mContext, R.color.gray_ge_bg))
            )
            // Any non-empty value works, since the check above only tests for emptiness.
            recy.tag = "DECORATION"
        }

        // The listener is copied at bind time, so rows bound before setOnItemRecyClickListener
        // runs keep the old one until they are rebound.
        classifySeriesAdapter.onItemClickListener = onItemRecyClickListener
    }

    fun setOnItemRecyClickListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        onItemRecyClickListener = listener
    }

}
