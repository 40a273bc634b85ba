/*
 * Single callback that delivers comment data together with an isLoadMore flag for the page being
 * loaded.
 */
package com.valtetor.dm78.comment.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.CtCommentBean;

public interface CommentView extends MvpView {
    void onCommentLoaded(CtCommentBean ctCommentBean, boolean isLoadMore);
}
