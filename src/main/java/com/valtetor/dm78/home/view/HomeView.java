/*
 * View callbacks for home data, whose defaults delegate to static no-op methods in
 * HomeViewDefaults, so overriding either callback is optional.
 */
package com.valtetor.dm78.home.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.HomeConfigBean;
import com.valtetor.dm78.bean.HomeZqCommonBean;

public interface HomeView extends MvpView {
    /**
     * The flag is passed on as isRefresh to the default, which ignores it.
     */
    default void onGetHomeZqSuccess(HomeZqCommonBean data, boolean b) {
        HomeViewDefaults.onGetHomeZqSuccessDefault(this, data, b);
    }

    final class HomeViewDefaults {

        public static void onGetHomeZqSuccessDefault(HomeView $this, HomeZqCommonBean data, boolean isRefresh) {
        }

        public static void onGetHomeConfigSuccessDefault(HomeView $this, HomeConfigBean.Data data) {
        }
    }

    default void onGetHomeConfigSuccess(HomeConfigBean.Data data) {
        HomeViewDefaults.onGetHomeConfigSuccessDefault(this, data);
    }
}
