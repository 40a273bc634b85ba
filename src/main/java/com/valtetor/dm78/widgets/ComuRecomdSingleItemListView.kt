/*
 * Shows recommended single items as a horizontal strip of covers and names. The adapter and layout
 * manager are set up once at construction. setData only swaps the adapter's list, so it can be
 * called repeatedly, and a null list is handed to setNewData as is. Tapping an item opens its
 * detail web page with a title built from a format string.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.utils.DIntent

import kotlinx.android.synthetic.main.layout_comu_tab_find_recomd.view.*

class ComuRecomdSingleItemListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var mAdapter: TabFindRecomdAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_comu_tab_find_recomd, this, true)
        recy_data.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
            isSmoothScrollbarEnabled = true
            isAutoMeasureEnabled = true
        }
        recy_data.setHasFixedSize(true)
        // Stops the strip from joining nested scrolling with an enclosing scroll container.
        recy_data.isNestedScrollingEnabled = false
        mAdapter = TabFindRecomdAdapter().apply {
            // The page title comes from post_list_placeholder formatted with the literal category
            // label passed below.
            setOnItemClickListener { adapter, view, position ->
                DIntent.showCtDetailWebActivity(
                    context, (adapter as TabFindRecomdAdapter).getItem(position)?.id,
                    context.getString(R.string.post_list_placeholder).format("单品")
                )
            }
        }
        recy_data.adapter = mAdapter
    }

    var mOnRemoveItemViewClickListener: (() -> Unit)? = null

    fun setData(contentList: MutableList<PostListResponseBean.Data.InnerData.Cts>?) {
        mAdapter?.setNewData(contentList)
    }

    class TabFindRecomdAdapter : BaseQuickAdapter<PostListResponseBean.Data.InnerData.Cts, BaseViewHolder>(R.layout.item_recomd_single_item) {
        override fun convert(helper: BaseViewHolder, item: PostListResponseBean.Data.InnerData.Cts) {
            helper.setText(R.id.tv_recomd_msg, item.name)
            // Keeps the item's delete control hidden for every row.
            helper.setGone(R.id.include_delete, false)
            helper.getView<MySimpleDraweeView>(R.id.iv_cover_url).setImageURI(item.cover)
        }

    }
}
