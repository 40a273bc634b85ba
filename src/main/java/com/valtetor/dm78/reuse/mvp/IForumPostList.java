/*
 * Callbacks for ForumPostListPresenter: onSuccess gets a page of posts, reportSuccess gets the
 * report reply, and failures go to onNetFailed.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.IBaseReply;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.model.ResultResponse;

public interface IForumPostList extends IBaseReply {
    void onSuccess(ForumPostListModel model);
    void reportSuccess(ResultResponse response);
}
