/*
 * Required view callbacks: one shows a ZqBean list, the other a mixed list of multi-item entities
 * with a page count and a String-to-Integer LinkedHashMap that keeps insertion order.
 */
package com.valtetor.dm78.zq.view;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.ZqBean;

import java.util.LinkedHashMap;
import java.util.List;

public interface ZqListView extends MvpView {
    void showZqList(List<ZqBean> list);

    void showCombinedList(List<? extends MultiItemEntity > data, int pages, LinkedHashMap<String, Integer> zqInsertMap);
}
