/*
 * View callbacks for community data: board and topic totals, home data, and list data with an
 * append flag. Every callback has an empty default, so an implementer overrides only the ones it
 * handles.
 */
package com.valtetor.dm78.community.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.CommunityHomeResponseBean;
import com.valtetor.dm78.bean.CommunityListCombineBean;
import com.valtetor.dm78.bean.TotalBoardListResponseBean;
import com.valtetor.dm78.bean.TotalTopicListResponseBean;

public interface CommunityView extends MvpView {
    default void onGetTotalBoardListSuccess(TotalBoardListResponseBean data) {
    }

    default void onGetTotalTopicListSuccess(TotalTopicListResponseBean data) {
    }

    default void onGetCommunityHomeDataSuccess(CommunityHomeResponseBean data) {
    }

    default void onGetCommunityListDataSuccess(CommunityListCombineBean data, boolean append) {
    }

    /**
     * Static counterparts of the four defaults. Each does nothing and takes the receiving view as
     * $this, and the defaults above do not call them.
     */
    final class CommunityViewDefaults {
        public static void onGetTotalBoardListSuccessDefault(CommunityView $this, TotalBoardListResponseBean data) {
        }

        public static void onGetTotalTopicListSuccessDefault(CommunityView $this, TotalTopicListResponseBean data) {
        }

        public static void onGetCommunityHomeDataSuccessDefault(CommunityView $this, CommunityHomeResponseBean data) {
        }

        public static void onGetCommunityListDataSuccessDefault(CommunityView $this, CommunityListCombineBean data, boolean append) {
        }
    }
}
