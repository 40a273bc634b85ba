/*
 * View callback that receives info-list data and whether it came from a load-more page.
 */
package com.valtetor.dm78.infolist;

import com.valtetor.dm78.bean.InfoListDataResponseBean;
import com.valtetor.dm78.base.view.MvpView;

public interface InfoListView extends MvpView {

    void showInfoList(InfoListDataResponseBean infoListDataResponseBean, boolean isLoadMore);

}
