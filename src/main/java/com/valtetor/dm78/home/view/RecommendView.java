/*
 * View callbacks, both required, that deliver recommended common home data and combined
 * recommendation data in separate calls.
 */
package com.valtetor.dm78.home.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.HomeZqCommonBean;
import com.valtetor.dm78.bean.Recomd2CombineTransBean;

public interface RecommendView extends MvpView {
    void onGetRecommendZqSuccess(HomeZqCommonBean data);

    void onGetRecommendSuccess(Recomd2CombineTransBean data);
}
