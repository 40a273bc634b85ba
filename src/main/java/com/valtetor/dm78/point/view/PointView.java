/*
 * Callbacks for the points feature: the reward result, an exchange result, and a page of exchange
 * records with an isLoadMore flag.
 */
package com.valtetor.dm78.point.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.PointExRecordResBean;
import com.valtetor.dm78.bean.PointExResBean;
import com.valtetor.dm78.bean.PointRewardResBean;

public interface PointView extends MvpView {
    void onPointRewardLoaded(PointRewardResBean pointRewardResBean);

    void onPointExchanged(PointExResBean pointExResBean);

    void onPointExRecordLoaded(PointExRecordResBean pointExRecordResBean, boolean isLoadMore);
}
