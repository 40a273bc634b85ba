/*
 * View callbacks that deliver either a common data result or a go-score result, each together with
 * a models string.
 */
package com.valtetor.dm78.pic;

import com.valtetor.dm78.bean.CommonDataBean;
import com.valtetor.dm78.bean.GoScoreResponseBean;
import com.valtetor.dm78.base.view.MvpView;

public interface PicCommonView extends MvpView {


    void showCommonResult(String models, CommonDataBean commonDataBean);

    void showGoScore(String models,GoScoreResponseBean goScoreResponseBean);
}
