/*
 * Multi-type adapter that gives each item type its own layout and view holder, then binds hot
 * series and hot factory sections, brand letter labels and brand rows. onCreateDefViewHolder picks
 * the holder subclass from the view type. convert checks both the holder class and the item class
 * before binding, so a mismatched pair leaves the row unbound. Hot sections get the shared
 * mInnerRecyOnItemChildClickListener to open details for inner items, and label rows report their
 * letter through the letter listener whenever they bind. The constructor passes null data, so rows
 * arrive later through the base adapter.
 */
package com.valtetor.dm78.classify.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoLabelBean
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.enum_.ClassifyAdapterMultiItemType
import com.valtetor.dm78.ui.classify.info.holder.ClassifyInfoLabelHolder
import com.valtetor.dm78.ui.classify.info.holder.HotSectionViewHolder
import com.valtetor.dm78.ui.classify.info.holder.ItemViewHolder
import com.valtetor.dm78.utils.DIntent

/**
 * 信息分类一级RV：包含热门系列，热门厂商 和 品牌字母分类
 * */
class ClassifyInfoAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    //当前字母Label回调
    private var letterListener: ((letter: String) -> Unit)? = null

    /**
     * Both hot types register the same layout, so they differ only by the type value the presenter
     * stamps on each section.
     */
    init {
        //热榜列表
        addItemType(ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type, R.layout.item_classify_info_recy)
        addItemType(ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type, R.layout.item_classify_info_recy)

        //字母分类
        addItemType(ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_LABEL.type, R.layout.item_classify_letter_label)
        addItemType(ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_CONTENT.type, R.layout.item_classify_letter_content)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        // itemType is the mItemType the presenter assigned, so a section it leaves untagged
        // matches none of these branches.
        when (item.itemType) {

            ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type,
            ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type -> {
                if (holder is HotSectionViewHolder
                        && item is ClassifyInfoSelectBean2.Data.InnerBean) {

                    // The !! throws if the listener field has been set to null before a hot
                    // section binds.
                    holder.bindSection(mContext, item, mInnerRecyOnItemChildClickListener!!)
                }
            }


            ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_LABEL.type -> {
                if (holder is ClassifyInfoLabelHolder
                        && item is ClassifyInfoLabelBean) {
                    // The letter callback below fires on every bind, including rebinds while
                    // scrolling, and title!! throws for a label built with a null title.
                    holder.bindClassifyInfoLabel(item)

                    //返回当前label
                    letterListener?.invoke(item.title!!)

                }
            }

            ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_CONTENT.type -> {
                if (holder is ItemViewHolder
                        && item is ClassifyInfoSelectBean2.Data.InnerBean.Items) {

                    holder.bindItem(item)
                }
            }
        }
    }


    /**
     * 设置当前字母Label回调
     * */
    fun setLetterListener(letterListener: ((letter: String) -> Unit)?) {
        // Passing null turns the callback off, because it is invoked with ?.
        this.letterListener = letterListener
    }

    /**
     * 内部RV item 点击事件：跳转详情页面
     * */
    var mInnerRecyOnItemChildClickListener: BaseQuickAdapter.OnItemChildClickListener? =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val beanItem = adapter.data[position] as ClassifyInfoSelectBean2.Data.InnerBean.Items
                // The adapter here is the inner section adapter, so position indexes its own data.
                // Rows with id -1 are the padding items the presenter inserts, so clicking one
                // does nothing.
                if (beanItem.id != -1) {
                    DIntent.showCtDetailWebActivity(view.context, beanItem.id,
                            view.context.getString(R.string.info_classify_page2))
                }
            }

    /**
     * Returning the custom holder subclasses is what lets the is checks in convert succeed.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {

        if (viewType == ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type) {
            return HotSectionViewHolder(getItemView(R.layout.item_classify_info_recy, parent))
        } else if (viewType == ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type) {
            return HotSectionViewHolder(getItemView(R.layout.item_classify_info_recy, parent))
        } else if (viewType == ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_LABEL.type) {
            return ClassifyInfoLabelHolder(getItemView(R.layout.item_classify_letter_label, parent))
        } else if (viewType == ClassifyAdapterMultiItemType.TYPE_CLASSIFY_BRAND_LETTER_CONTENT.type) {
            return ItemViewHolder(getItemView(R.layout.item_classify_letter_content, parent))
        }
        // An unregistered view type falls back to a hot section holder, which convert binds only
        // if the item is an InnerBean.
        return HotSectionViewHolder(getItemView(R.layout.item_classify_info_recy, parent))
    }
}
