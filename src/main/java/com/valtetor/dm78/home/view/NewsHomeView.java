/*
 * View callbacks, both required: one for news express data with a flag, one for home configuration
 * data.
 */
package com.valtetor.dm78.home.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.HomeConfigBean;
import com.valtetor.dm78.bean.NewsExpressBean;

public interface NewsHomeView extends MvpView {
    void onGetNewsExpressSuccess(NewsExpressBean data, boolean b);

    void onGetHomeConfigSuccess(HomeConfigBean.Data data);
}
