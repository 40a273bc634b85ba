/*
 * View callback receiving the series list loaded for an info detail screen.
 */
package com.valtetor.dm78.info.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean;

public interface InfoDetailView extends MvpView {
    void onGetInfoDetailSeriesSuccess(InfoDetailZqSeriesListResponseBean data);
}
