/*
 * Builds a mixed list of promotion, activity and common rows, picking layout and holder from each
 * entry's itemType. The constructor registers a layout for each of the three types.
 * onCreateDefViewHolder creates the holder class matching the view type. convert then checks that
 * both the entry and the holder have the expected classes before delegating to the holder's bind.
 * An entry whose class does not match its itemType is left unbound and shows its inflated layout
 * as is.
 */
package com.valtetor.dm78.home.adapter

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.adapter.holder.HomeZqCommonHolder
import com.valtetor.dm78.adapter.holder.RecomdActivityHolder
import com.valtetor.dm78.adapter.holder.RecomdPromotionHolder
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.RecomdActivityWrapBean
import com.valtetor.dm78.bean.RecomdPromotionWrapBean

class RecomdMultiAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null), BaseQuickAdapter.OnItemClickListener {

    init {

        addItemType(TYPE_PROMOTION, R.layout.item_recomd_promotion)
        addItemType(TYPE_RECOMD, R.layout.item_common_zq)
        addItemType(TYPE_ACTIVITY, R.layout.item_recomd_activity)
        setOnItemClickListener(this)

    }


    companion object {
        /**
         * These values must match what each entry returns from itemType, since both holder
         * creation and convert switch on them.
         */
        const val TYPE_PROMOTION = 0
        const val TYPE_RECOMD = 1
        const val TYPE_ACTIVITY = 2
    }



    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = mData[position]
    }


    /**
     * 重写该方法， 实现最初的绑定操作
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            TYPE_PROMOTION -> {
                if (item is RecomdPromotionWrapBean && helper is RecomdPromotionHolder)
                    helper.bind(item)
            }
            TYPE_ACTIVITY -> {
                if (item is RecomdActivityWrapBean && helper is RecomdActivityHolder)
                    helper.bind(item)
            }
            TYPE_RECOMD -> {

                if (item is HomeZqCommonBean.Data.InnerData && helper is HomeZqCommonHolder) {
                    // Every common row gets dp_14 left and right padding and no top or bottom
                    // padding, set on each bind so a recycled view always ends up with the same
                    // insets.
                    helper.getView<ConstraintLayout>(R.id.cl_content_common_zq).setPadding(
                        mContext.resources.getDimensionPixelOffset(R.dimen.dp_14),
                        0,
                        mContext.resources.getDimensionPixelOffset(R.dimen.dp_14),
                        0
                    )
                    helper.bind(mContext, item)
                }
            }
        }
    }

    /**
     * 重写次方法用于动态改变 viewHolder
     */
    override fun onCreateDefViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {

        // Each type gets its own holder subclass so the type checks in convert succeed; any
        // unregistered view type falls back to a HomeZqCommonHolder on the common layout.
        return when (viewType) {
            TYPE_PROMOTION -> {
                RecomdPromotionHolder(getItemView(R.layout.item_recomd_promotion, viewGroup))
            }
            TYPE_ACTIVITY -> {
                RecomdActivityHolder(getItemView(R.layout.item_recomd_activity, viewGroup))
            }
            TYPE_RECOMD -> {
                HomeZqCommonHolder(getItemView(R.layout.item_common_zq, viewGroup))
            }
            else -> {
                HomeZqCommonHolder(getItemView(R.layout.item_common_zq, viewGroup))
            }
        }


    }
}
