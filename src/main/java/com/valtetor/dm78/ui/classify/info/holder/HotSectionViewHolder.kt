/*
 * Binds a titled section whose nested grid RecyclerView shows the section's items. The section's
 * item type picks the inner adapter and the column count: hot series get SeriesItemAdapter in two
 * columns, hot factories get FactoryItemAdapter in four, and any other type leaves the grid
 * untouched. The caller's child-click listener is handed to the inner adapter, so taps on nested
 * items reach the outer screen.
 */
package com.valtetor.dm78.ui.classify.info.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.enum_.ClassifyAdapterMultiItemType
import com.valtetor.dm78.classify.adapter.FactoryItemAdapter
import com.valtetor.dm78.classify.adapter.SeriesItemAdapter
import com.valtetor.dm78.utils.DensityUtil
import com.valtetor.dm78.utils.Utils
import com.valtetor.dm78.utils.decoration.GridDividerItemDecoration

class HotSectionViewHolder(view: View) : BaseViewHolder(view) {

    fun bindSection(
        context: Context,
        bean: ClassifyInfoSelectBean2.Data.InnerBean,
        listener: BaseQuickAdapter.OnItemChildClickListener
    ) {
        setText(R.id.tv_content, bean.title)
        getView<RecyclerView>(R.id.recy_series_img)
            .apply {
                when (bean.mItemType) {
                    ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_SERIES.type -> {
                        val adapter = SeriesItemAdapter()
                        adapter.setNewData(bean.items)
                        // A new layout manager and adapter are created on every bind, replacing
                        // whatever the recycled view held before.
                        layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
                        setAdapter(adapter)
                        adapter.onItemChildClickListener = listener
                        // The RecyclerView's tag records that a divider decoration was already
                        // added. Decorations accumulate, so without this check every rebind of a
                        // recycled holder would add another one and widen the gaps. The tag is set
                        // right after the first add.
                        if (TextUtils.isEmpty(tag as String?)) {
                            addItemDecoration(
                                GridDividerItemDecoration(
                                    DensityUtil.dip2px(context, 12f),
                                    DensityUtil.dip2px(context, 16f),
                                    Utils.getNightSkinColorInt(context, R.color.transparent)
                                )
                            )
                            tag = "DECORATION"
                        }
                    }
                    ClassifyAdapterMultiItemType.TYPE_CLASSIFY_HOT_FACTORY.type -> {
                        val adapter = FactoryItemAdapter()
                        adapter.setNewData(bean.items)
                        layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
                        setAdapter(adapter)
                        adapter.onItemChildClickListener = listener
                        if (TextUtils.isEmpty(tag as String?)) {
                            // Factory cells use wider spacing than series cells: 28dp and 21dp
                            // converted to pixels, with the transparent colour resolved for the
                            // current skin.
                            addItemDecoration(
                                GridDividerItemDecoration(
                                    DensityUtil.dip2px(context, 28f),
                                    DensityUtil.dip2px(context, 21f),
                                    Utils.getNightSkinColorInt(context, R.color.transparent)
                                )
                            )
                            tag = "DECORATION"
                        }
                    }
                }
            }
    }
}
