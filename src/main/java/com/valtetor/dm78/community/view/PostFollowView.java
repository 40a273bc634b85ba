/*
 * Callback for a follow status change on a given page type, with a helper that fills in default
 * arguments.
 */
package com.valtetor.dm78.community.view;

import com.valtetor.dm78.bean.enum_.PageType;

public interface PostFollowView {
    void followPostBoardTopic(int status, PageType pt, String msg);

    final class PostFollowViewDefaults {
        /**
         * Bit 4 of defaultsMask sets msg to null, and any non-null obj throws instead of calling.
         */
        public static void followPostBoardTopicDefault(PostFollowView $this, int status, PageType pt, String msg, int defaultsMask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: followPostBoardTopic");
            } else {
                if ((defaultsMask & 4) != 0) {
                    msg = null;
                }
                $this.followPostBoardTopic(status, pt, msg);
            }
        }
    }
}
