/*
 * Single callback delivering score data with an isLoadMore flag for the page being loaded.
 */
package com.valtetor.dm78.score.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.CtScoreBean;

public interface ScoreView extends MvpView {
    void onScoreLoaded(CtScoreBean ctScoreBean, boolean isLoadMore);
}
