/*
 * View callbacks for info list data and for lists of ZqBean. Each has a default that forwards to
 * an empty static method in InfoViewDefaults, so an implementer overrides only what it uses.
 */
package com.valtetor.dm78.info.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.InfoListDataResponseBean;
import com.valtetor.dm78.bean.ZqBean;

import java.util.List;

public interface InfoView extends MvpView {
    default void onGetInfoListSuccess(InfoListDataResponseBean data, boolean isRefresh) {
        InfoViewDefaults.onGetInfoListSuccessDefault(this, data, isRefresh);
    }

    /**
     * showZqList and onGetInfoZqListSuccess take the same list type but are separate callbacks, so
     * overriding one does not affect the other.
     */
    default void showZqList(List<ZqBean> list) {
        InfoViewDefaults.showZqListDefault(this, list);
    }

    default void onGetInfoZqListSuccess(List<ZqBean> list) {
        InfoViewDefaults.onGetInfoZqListSuccessDefault(this, list);
    }

    final class InfoViewDefaults {
        public static void onGetInfoListSuccessDefault(InfoView $this, InfoListDataResponseBean data, boolean isRefresh) {
        }

        public static void showZqListDefault(InfoView $this, List<ZqBean> list) {
        }

        public static void onGetInfoZqListSuccessDefault(InfoView $this, List<ZqBean> list) {
        }
    }
}
