/*
 * View contract for search results whose two default callbacks pass tab lists and result lists to
 * static methods of the nested helper. Those helper bodies are empty, so implementers must
 * override the callbacks to display anything.
 */
package com.valtetor.dm78.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valtetor.dm78.bean.SearchTitleBean;
import com.valtetor.dm78.base.view.MvpView;

import java.util.List;

public interface SearchView extends MvpView {

    default void onGetSearchTabListSuccess(List<SearchTitleBean> tabList) {
        SearchViewHelper.showSearchTabs(this, tabList);
    }

    /**
     * The enableLoadMore flag is passed on as the helper's isLoadMore parameter.
     */
    default void onGetSearchDataListSuccess(List<? extends MultiItemEntity> dataList, boolean enableLoadMore) {
        SearchViewHelper.showSearchData(this, dataList, enableLoadMore);
    }

    final class SearchViewHelper {
        public static void showSearchData(SearchView searchView, List<? extends MultiItemEntity> dataList, boolean isLoadMore) {
        }

        public static void showSearchTabs(SearchView searchView, List<SearchTitleBean> tabList) {

        }
    }

}
