/*
 * Callbacks for a follow or fans list page and for a follow-state change of one user. The list
 * callback has a default that forwards to an empty static helper, so implementers must override
 * only onFollowStateChanged.
 */
package com.valtetor.dm78.follow.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.UserFollowFansListBean;
import com.valtetor.dm78.bean.enum_.FollowStateType;

public interface FollowView extends MvpView {
    default void onFollowListLoaded(UserFollowFansListBean userFollowFansListBean, String followType, boolean isLoadMore) {
        FollowViewDefaults.onFollowListLoaded(this, userFollowFansListBean, followType, isLoadMore);
    }

    void onFollowStateChanged(int uid, FollowStateType followStateType);

    /**
     * Holds the static body used by the default method, with the view passed in explicitly as
     * $this; it does nothing.
     */
    final class FollowViewDefaults {
        public static void onFollowListLoaded(FollowView $this, UserFollowFansListBean userFollowFansListBean, String followType, boolean isLoadMore) {
        }
    }
}
