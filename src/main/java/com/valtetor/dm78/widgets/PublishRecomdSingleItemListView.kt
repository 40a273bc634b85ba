/*
 * Shows a vertical list of chosen single items, each with a name, a cover image and a delete
 * control. The constructor inflates the layout, sets up the RecyclerView and installs a
 * TabFindRecomdAdapter. The adapter's child-click handler either opens the item's detail page or
 * removes the row. The same adapter is kept in mAdapter so that setData and the delete branch can
 * reach it, and each deletion is reported through mOnRemoveItemViewClickListener before the row
 * leaves the adapter.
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

class PublishRecomdSingleItemListView : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_comu_tab_find_recomd, this, true)

        recy_data.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false).apply {
                isSmoothScrollbarEnabled = true
                isAutoMeasureEnabled = true
            }
            setHasFixedSize(true)
            // With nested scrolling off, the list does not take part in nested scrolling, so a
            // scrolling parent handles the scroll.
            isNestedScrollingEnabled = false
            adapter = TabFindRecomdAdapter().apply {
                setOnItemChildClickListener { adapter, view, position ->
                    when (view.id) {
                        R.id.con_item_container -> {
                            val bean = (adapter as TabFindRecomdAdapter).getItem(position)
                            val ctId = bean?.id
                            // ctId is null when no item is found at the position, and it is passed
                            // on unchanged. The title is built from the post_list_placeholder
                            // format string.
                            DIntent.showCtDetailWebActivity(
                                context,
                                ctId,
                                String.format(context.getString(R.string.post_list_placeholder), "单品")
                            )
                        }

                        R.id.include_delete -> {
                            val bean = mAdapter?.getItem(position) as PostListResponseBean.Data.InnerData.Cts
                            // The listener gets the position before the row is removed, so it
                            // still points at the item being deleted. Later rows then shift up by
                            // one: deleting position 1 of three rows moves the former row 2 to
                            // position 1.
                            mOnRemoveItemViewClickListener?.invoke(position)
                            mAdapter?.remove(position)
                        }
                    }
                }
                // Inside apply, this is the adapter. mAdapter's own initializer runs before the
                // constructor body, so this assignment is not reset to null.
                mAdapter = this
            }
        }
    }

    var mOnRemoveItemViewClickListener: ((position: Int) -> Unit)? = null

    private var mAdapter: TabFindRecomdAdapter? = null

    fun setData(contentList: List<PostListResponseBean.Data.InnerData.Cts>) {
        // Replaces the whole list, and an empty list clears all rows. Nothing happens while
        // mAdapter is null.
        mAdapter?.setNewData(contentList)
    }

    class TabFindRecomdAdapter :
        BaseQuickAdapter<PostListResponseBean.Data.InnerData.Cts, BaseViewHolder>(
            R.layout.item_recomd_single_item
        ) {

        /**
         * Registers both clickable children on every bound row, so the constructor's child-click
         * handler receives them by view id.
         */
        override fun convert(helper: BaseViewHolder, item: PostListResponseBean.Data.InnerData.Cts) {
            helper.addOnClickListener(R.id.include_delete)
                .addOnClickListener(R.id.con_item_container)
            helper.setText(R.id.tv_recomd_msg, item.name)
            // The cover string is passed to setImageURI unchanged.
            helper.getView<MySimpleDraweeView>(R.id.iv_url).setImageURI(item.cover)
        }
    }
}
