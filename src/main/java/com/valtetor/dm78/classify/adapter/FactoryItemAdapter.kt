/*
 * Single-type adapter that inflates item_classify_factory for each brand Items entry and passes it
 * to FactoryViewHolder.bindFactory along with the context.
 */
package com.valtetor.dm78.classify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.ui.classify.info.holder.FactoryViewHolder

/**
 * 品牌列表
 * */
class FactoryItemAdapter :
        BaseQuickAdapter<ClassifyInfoSelectBean2.Data.InnerBean.Items,
                FactoryViewHolder>(R.layout.item_classify_factory) {

    override fun convert(holder: FactoryViewHolder,
                         item: ClassifyInfoSelectBean2.Data.InnerBean.Items) {

        holder.bindFactory(mContext, item)
    }

    /**
     * 子类需要重写
     * */
    override fun createBaseViewHolder(view: View?): FactoryViewHolder {
        // Overriding this makes the base adapter build FactoryViewHolder instances; view!! throws
        // if a null view is passed in.
        return FactoryViewHolder(view!!)
    }

}
