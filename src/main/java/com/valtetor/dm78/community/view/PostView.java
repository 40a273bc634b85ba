/*
 * View callbacks for post results: list loading, likes, deletion, reports, publishing and replies.
 * Each has an empty default, so an implementer overrides only the results it shows.
 */
package com.valtetor.dm78.community.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.CommonDataBean;
import com.valtetor.dm78.bean.PostLikeResponseBean;
import com.valtetor.dm78.bean.PostListResponseBean;
import com.valtetor.dm78.bean.ReplyPostBean;

public interface PostView extends MvpView {
    /**
     * append is handed to the implementer unchanged; with the empty default it has no effect.
     */
    default void onGetPostListSuccess(PostListResponseBean data, boolean append) {
    }

    default void onPostLikeSuccess(PostLikeResponseBean data) {
    }

    default void onDeletePostSuccess(CommonDataBean data, int pos) {
    }

    default void onReportSuccess(CommonDataBean data) {
    }

    default void onPublishPostSuccess(CommonDataBean data) {
    }

    default void onReplyPostSuccess(String content, ReplyPostBean data) {
    }

    /**
     * Static no-op twins of each default, taking the receiving view as $this. Unlike in HomeView
     * and InfoView, the defaults above do not route through them.
     */
    final class PostViewDefaults {
        public static void onGetPostListSuccessDefault(PostView $this, PostListResponseBean data, boolean append) {
        }

        public static void onPostLikeSuccessDefault(PostView $this, PostLikeResponseBean data) {
        }

        public static void onDeletePostSuccessDefault(PostView $this, CommonDataBean data, int pos) {
        }

        public static void onReportSuccessDefault(PostView $this, CommonDataBean data) {
        }

        public static void onPublishPostSuccessDefault(PostView $this, CommonDataBean data) {
        }

        public static void onReplyPostSuccessDefault(PostView $this, String content, ReplyPostBean data) {
        }
    }
}
