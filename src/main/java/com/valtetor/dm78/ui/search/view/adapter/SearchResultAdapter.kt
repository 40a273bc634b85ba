/*
 * Adapts a mixed search result list for a RecyclerView, with posts (type 2), entries (type 1) and
 * two kinds of label header (types 4 and 5). onCreateDefViewHolder picks a holder subclass for
 * each type, and convert passes each row to bindItem, which checks the item and holder types
 * before binding. The optional layoutMode changes the arrow and background of the label headers.
 * Row clicks on posts and entries open their detail screens, while the headers register child
 * clicks on fl_go instead.
 */
package com.valtetor.dm78.ui.search.view.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.CtInnerEntity
import com.valtetor.dm78.bean.PostTieEntity
import com.valtetor.dm78.bean.SearchLabelEntity
import com.valtetor.dm78.ui.common.holder.CommonItemViewHolder
import com.valtetor.dm78.ui.search.view.d.RecommendTitleHolder
import com.valtetor.dm78.ui.search.view.d.SearchResultHolder
import com.valtetor.dm78.utils.DIntent

/**
 * Starts with no data; the list is supplied later.
 */
class SearchResultAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Null by default; bindItem only checks for 1, 2 and 3.
     */
    private var layoutMode: Int? = null

    init {
        setOnItemClickListener(this)
        // 条目类型：2 帖子，1 词条，4/5 标签标题
        addItemType(2, R.layout.item_search)
        addItemType(1, R.layout.item_common_square_info)
        addItemType(
            4,
            R.layout.item_search_ct_label
        )
        addItemType(
            5,
            R.layout.item_search_tie_label
        )
    }

    fun setLayoutMode(layoutMode: Int?) {
        this.layoutMode = layoutMode
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity?) {

        // Gives the data index without headers, so adapter position 3 with one header gives 2.
        val position = helper.adapterPosition - headerLayoutCount

        when (item?.itemType) {

            2 -> {
                // If the item or holder does not match its type, the row is left unbound.
                if (item is PostTieEntity && helper is SearchResultHolder) {
                    helper.bind(item.cover, item.title, item.content)
                    helper.getView<View>(R.id.layout_background).setPadding(
                        mContext.resources.getDimension(R.dimen.dp_13).toInt(),
                        0,
                        mContext.resources.getDimension(R.dimen.dp_13).toInt(),
                        0
                    )
                }
            }

            1 -> {

                // Passes empty strings and -1 for the shared holder fields this row does not use.
                if (item is CtInnerEntity && helper is CommonItemViewHolder) {
                    helper.bind(
                        mContext,
                        position,
                        "",
                        item.cover,
                        "",
                        item.release_date,
                        item.name,
                        -1,
                        ""
                    )
                }
            }

            4 -> {
                if (item is SearchLabelEntity && helper is RecommendTitleHolder) {
                    // Clicks on fl_go reach the adapter's child click listener, not onItemClick.
                    helper.addOnClickListener(R.id.fl_go)
                    helper.bind(item.mTitle, item.mIsGeViewVisible)
                    if (layoutMode != null) {
                        // In mode 1 the entry header loses its arrow.
                        if (layoutMode!! == 1) {
                            helper.getView<View>(R.id.iv_arrow).visibility = View.GONE
                        }
                    }
                }
            }

            5 -> {

                if (item is SearchLabelEntity && helper is RecommendTitleHolder) {
                    helper.addOnClickListener(R.id.fl_go)
                    helper.bind(item.mTitle, item.mIsGeViewVisible)
                    // In mode 2 the post header is restyled and loses its arrow.
                    if (layoutMode == 2) {
                        helper.getView<View>(R.id.ct_label)
                            .setBackgroundResource(R.drawable.bg_search_ct_label)
                        helper.getView<View>(R.id.iv_arrow).visibility = View.GONE
                    }
                    // In mode 3 it is restyled only when the data holds no entries.
                    if (layoutMode == 3 && !hasCtInnerEntity()) {
                        helper.getView<View>(R.id.ct_label)
                            .setBackgroundResource(R.drawable.bg_search_ct_label)
                    }
                }
            }
        }
    }

    /**
     * Scans the whole data list on each call and returns false when the list is empty.
     */
    fun hasCtInnerEntity(): Boolean {
        var has: Boolean = false
        for (i in data) {
            if (i is CtInnerEntity) has = true
        }
        return has
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindItem(helper, item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder? {
        val holder: BaseViewHolder = when (viewType) {
            2 -> SearchResultHolder(
                getItemView(R.layout.item_search, parent)
            )
            1 -> CommonItemViewHolder(
                getItemView(R.layout.item_common_square_info, parent)
            )
            4 -> RecommendTitleHolder(
                getItemView(R.layout.item_search_ct_label, parent)
            )
            else -> RecommendTitleHolder(
                getItemView(R.layout.item_search_tie_label, parent)
            )
        }
        return holder
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Label headers and other item types do nothing on a row click.
        when (val item = adapter?.getItem(position)) {
            is PostTieEntity -> {
                // Opens the post by tid and passes the localized "search" string as an argument.
                DIntent.showPostDetailWebActivity(
                    mContext,
                    item.tid,
                    0,
                    mContext.resources.getString(R.string.search)
                )
            }
            is CtInnerEntity -> {
                // Opens the entry by ctid and name, with the same localized string.
                DIntent.ctVocabulary(
                    mContext,
                    item.ctid,
                    item.name,
                    mContext.resources.getString(R.string.search)
                )
            }
        }
    }
}
