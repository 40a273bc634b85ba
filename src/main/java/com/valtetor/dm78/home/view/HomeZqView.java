/*
 * View callback receiving common home data together with a boolean flag.
 */
package com.valtetor.dm78.home.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.HomeZqCommonBean;

public interface HomeZqView extends MvpView {
    void onGetHomeZqCommonSuccess(HomeZqCommonBean data, boolean b);
}
