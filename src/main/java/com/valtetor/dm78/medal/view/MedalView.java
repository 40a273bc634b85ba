/*
 * Single callback delivering user medal data with an isLoadMore flag for the page being loaded.
 */
package com.valtetor.dm78.medal.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.UserMedalBean;

public interface MedalView extends MvpView {
    void onMedalsLoaded(UserMedalBean userMedalBean, boolean isLoadMore);
}
