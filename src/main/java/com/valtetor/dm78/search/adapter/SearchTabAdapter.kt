/*
 * Shows search results of several kinds in one list, with one row layout and one view holder class
 * per search tab type. The init block registers a layout for each type, and onCreateDefViewHolder
 * builds the holder subclass for that type. The holder class picked there decides which branch of
 * convert can bind the row. convert switches on the item's type, checks both the holder class and
 * the item class, then hands the item to that holder's own bind method.
 */
package com.valtetor.dm78.search.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.enum_.SearchTabType
import com.valtetor.dm78.ui.classify.info.holder.FactoryViewHolder
import com.valtetor.dm78.ui.classify.info.holder.SeriesViewHolder
import com.valtetor.dm78.community.holder.PostViewHolder
import com.valtetor.dm78.ui.fans.holder.FollowFansHolder
import com.valtetor.dm78.adapter.holder.HomeZqCommonHolder
import com.valtetor.dm78.adapter.holder.NewsExpressHolder
import com.valtetor.dm78.ui.info.view.adapter.InfoItemViewHolder

/**
 * The list starts with no data passed in, so rows appear only after data is supplied later.
 */
class SearchTabAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {
    init {
        // Each type gets a layout here, but the row actually inflated for a type is the one chosen
        // in onCreateDefViewHolder.
        addItemType(SearchTabType.TYPE_POST.type, R.layout.item_common_zq)
        addItemType(SearchTabType.TYPE_NEWS.type, R.layout.item_news_express)
        addItemType(SearchTabType.TYPE_RECOMMEND.type, R.layout.item_common_zq)
        addItemType(SearchTabType.TYPE_REVIEW.type, R.layout.item_common_zq)
        addItemType(SearchTabType.TYPE_ITEM.type, R.layout.item_info_child_wrap_info)
        addItemType(SearchTabType.TYPE_SERIES.type, R.layout.item_classify_series_search)
        addItemType(SearchTabType.TYPE_FACTORY.type, R.layout.item_classify_factory_search)
        addItemType(SearchTabType.TYPE_USER.type, R.layout.item_user_follow_fans)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?) {
        //先适配类型
        val position = holder.layoutPosition - headerLayoutCount
        // Every row, of any type, registers iv_more for the adapter's child click callback, before
        // the type is checked.
        holder.addOnClickListener(R.id.iv_more)
        // A null item gives a null type, which matches no branch, so nothing is bound.
        when (item?.itemType) {
            SearchTabType.TYPE_POST.type -> { //帖子
                // Both checks smart cast the values; if either class does not match, the row is
                // left unbound without any error.
                if (holder is PostViewHolder && item is PostListResponseBean.Data.InnerData) {
                    holder.bindPost(mContext, item)
                }
            }
            SearchTabType.TYPE_NEWS.type -> { //新闻快递
                if (holder is NewsExpressHolder && item is NewsExpressBean.Data.InnerData) {
                    holder.bind(mContext, item)
                }
            }
            SearchTabType.TYPE_RECOMMEND.type -> { //好评推荐
                // Returning here only skips binding, since nothing in convert runs after the when.
                if (holder !is HomeZqCommonHolder || item !is HomeZqCommonBean.Data.InnerData) return
                holder.bind(mContext, item)
            }
            // Reviews use the same holder and data class as recommendations; only the type value
            // tells them apart.
            SearchTabType.TYPE_REVIEW.type -> { //晒单评测
                if (holder !is HomeZqCommonHolder || item !is HomeZqCommonBean.Data.InnerData) return
                holder.bind(mContext, item)
            }
            SearchTabType.TYPE_ITEM.type -> { //评测介绍
                if (holder is InfoItemViewHolder && item is InfoListDataResponseBean.Data.InnerBean) {
                    holder.bindItem(mContext, item, position)
                }
            }
            SearchTabType.TYPE_SERIES.type -> { //系列
                // Series and factory rows share the same data class, so the item type alone
                // selects which binder runs.
                if (holder is SeriesViewHolder && item is ClassifyInfoSelectBean2.Data.InnerBean.Items) {
                    holder.bindSeries(mContext, item, position)
                }
            }
            SearchTabType.TYPE_FACTORY.type -> { // 厂商
                if (holder is FactoryViewHolder && item is ClassifyInfoSelectBean2.Data.InnerBean.Items) {
                    holder.bindFactory(mContext, item)
                }
            }
            SearchTabType.TYPE_USER.type -> { // 用户
                if (holder !is FollowFansHolder || item !is Author) return
                holder.bindAuthor(mContext, item, position)
            }
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Each branch returns straight from the function, so the value of the when itself is never
        // used.
        return when (viewType) {
            SearchTabType.TYPE_POST.type -> { //帖子

                val view = getItemView(R.layout.item_community_tab_find_child, parent)

                return PostViewHolder(view)
            }
            SearchTabType.TYPE_NEWS.type -> { //新闻快递
                val view = getItemView(R.layout.item_news_express, parent)
                return NewsExpressHolder(view)
            }
            SearchTabType.TYPE_RECOMMEND.type -> { //好评推荐
                val view = getItemView(R.layout.item_common_zq, parent)
                return HomeZqCommonHolder(view)
            }
            SearchTabType.TYPE_REVIEW.type -> { //晒单评测
                val view = getItemView(R.layout.item_common_zq, parent)
                return HomeZqCommonHolder(view)
            }
            SearchTabType.TYPE_ITEM.type -> { //评测介绍
                val view = getItemView(R.layout.item_info_child_wrap_info, parent)
                return InfoItemViewHolder(view)
            }
            SearchTabType.TYPE_SERIES.type -> {//系列
                val view = getItemView(R.layout.item_classify_series_search, parent)
                return SeriesViewHolder(view)
            }
            SearchTabType.TYPE_FACTORY.type -> {//厂商
                val view = getItemView(R.layout.item_classify_factory_search, parent)
                return FactoryViewHolder(view)
            }
            SearchTabType.TYPE_USER.type -> {//用户
                val view = getItemView(R.layout.item_user_follow_fans, parent)
                return FollowFansHolder(view)
            }
            else -> {
                val view = getItemView(R.layout.item_common_zq, parent)
                return HomeZqCommonHolder(view)
            }
        }
    }
}
