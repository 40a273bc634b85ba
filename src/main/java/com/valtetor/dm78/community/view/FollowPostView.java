/*
 * View callback for a follow result on a board or topic, with a helper that applies default
 * arguments before calling it.
 */
package com.valtetor.dm78.community.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean;

public interface FollowPostView extends MvpView {
    void onFollowPostBoardTopicSuccess(FollowPostBoardTopicResponseBean.Data data, String msg);

    final class FollowPostViewDefaults {
        /**
         * Bit 2 of defaultsMask replaces msg with null, and a non-null obj throws, so callers pass
         * null. For example, mask 2 calls onFollowPostBoardTopicSuccess(data, null).
         */
        public static void onFollowPostBoardTopicSuccessDefault(FollowPostView $this, FollowPostBoardTopicResponseBean.Data data, String msg, int defaultsMask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onFollowPostBoardTopicSuccess");
            } else {
                if ((defaultsMask & 2) != 0) {
                    msg = null;
                }
                $this.onFollowPostBoardTopicSuccess(data, msg);
            }
        }
    }
}
