/*
 * View callback, required, receiving info list data together with a boolean flag.
 */
package com.valtetor.dm78.info.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.InfoListDataResponseBean;

public interface InfoListView extends MvpView {
    void onGetInfoListSuccess(InfoListDataResponseBean data, boolean b);
}
