/*
 * Backs a menu screen with two requests to HTTPCenter's wrapper: topicList for a page of topic
 * items and forumList for the forum list. Each passes the caller's status back unchanged to the
 * matching IMenu callback, with topicList also returning the sort string, and both send failures
 * to onNetFailed.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class MenuPresenter extends BasePresenter<IMenu> {

    public MenuPresenter(IMenu iBean) {
        super(iBean);
    }

    public void topicList(final int status, String sort, int fid, int typeid, int pageIndex) {
        HTTPCallBackWrapper<ImageTextModel> imageTextModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<ImageTextModel>() {
            @Override
            public void onNetSuccessed(ImageTextModel model) {
                iBean.onGetIndexSuccess(status, model, sort);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        // getIndex gets two zeros and an empty string in fixed positions; only sort, fid, typeid
        // and pageIndex vary with the caller.
        HTTPCenter.getWrapper().getIndex(sort, 0, 0, fid, typeid, "", pageIndex, imageTextModelHTTPCallBackWrapper);
    }

    /**
     * This is the same request as MenuChildPresenter.forumList, but status comes first here and
     * the reply goes to onGetForumListSuccess.
     */
    public void forumList(final int status, int fid) {
        HTTPCallBackWrapper<CommunityModel> forumListModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<CommunityModel>() {
            @Override
            public void onNetSuccessed(CommunityModel model) {
                iBean.onGetForumListSuccess(status, model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().forumList(fid, forumListModelHTTPCallBackWrapper);
    }
}
