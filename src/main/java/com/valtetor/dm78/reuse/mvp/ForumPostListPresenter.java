/*
 * Sends two kinds of request and reports each outcome to the IForumPostList view. forumPostList
 * fetches a page of posts and forwards the ForumPostListModel to onSuccess. report sends a report
 * and forwards the server's ResultResponse to reportSuccess. Both send failures to the view's
 * onNetFailed.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.BaseReplyPersenter;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class ForumPostListPresenter extends BaseReplyPersenter<IForumPostList> {

    public ForumPostListPresenter(IForumPostList iBean) {
        super(iBean);
    }

    /**
     * All five arguments pass unchanged and in the same order to HTTPCenter's forumPostList; no id
     * or paging checks happen here, so zero or negative values reach the request as given.
     */
    public void forumPostList(int tid, int authorid, int fid, int pageIndex, int pageSize) {
        HTTPCallBackWrapper<ForumPostListModel> forumPostListModelHTTPCallBackWrapper = new HTTPCallBackWrapper<ForumPostListModel>(iBean.getContext(), new HTTPCallBack<ForumPostListModel>() {
            @Override
            public void onNetSuccessed(ForumPostListModel model) {
                iBean.onSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().forumPostList(tid, authorid, fid, pageIndex, pageSize, forumPostListModelHTTPCallBackWrapper);
    }

    /**
     * type, content and pid go to HTTPCenter unchanged; success and failure both carry a
     * ResultResponse but reach different view methods.
     */
    public void report(String type, String content, int pid) {
        HTTPCallBackWrapper<ResultResponse> resultResponseHTTPCallBackWrapper = new HTTPCallBackWrapper<ResultResponse>(iBean.getContext(), new HTTPCallBack<ResultResponse>() {
            @Override
            public void onNetSuccessed(ResultResponse model) {
                iBean.reportSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().report(type, content, pid, resultResponseHTTPCallBackWrapper);
    }
}
