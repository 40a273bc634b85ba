/*
 * Sends paged HTTP requests for a user's relation list and topic list, and routes each reply back
 * to the IUserRelation view held by the base presenter. Each method wraps an anonymous callback in
 * an HTTPCallBackWrapper built with the view's context, then passes it to the shared HTTPCenter
 * wrapper. The status argument is never sent to the server. It is captured by the callback and
 * echoed back on success, so the view can tell which request a result answers. Failures of either
 * request go to the view's onNetFailed.
 */
package com.valtetor.dm78.find.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class UserRelationPresenter extends BasePresenter<IUserRelation> {



    public UserRelationPresenter(IUserRelation iBean) {
        super(iBean);
    }

    /**
     * 获取用户关系列表
     * @param type
     * @param page
     * @param orderBy
     * @param uid
     */
    public void getUserRelation(String type, final int page, String orderBy, final int uid, final int status) {
        HTTPCallBackWrapper<UserRelationModel> userRelationModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<UserRelationModel>() {
            @Override
            public void onNetSuccessed(UserRelationModel model) {
                // status comes from the closure, not from the reply, so two requests made with
                // different status values keep their results apart.
                iBean.onGetUserRelationSuccess(model,status);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        // Page size is fixed at 20, and uid is sent as its decimal string, so 42 becomes "42".
        HTTPCenter.getWrapper().getUserRelation(type, page,20, orderBy, uid+"", userRelationModelHTTPCallBackWrapper);
    }

    /**
     * 获取用户参与的话题列表
     * @param uid
     * @param type
     * @param page
     * @param status
     */
    public void getUserTopic(int uid,String type, final int page,final int status) {
        HTTPCallBackWrapper<UserTopicListModel> userTopicListModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<UserTopicListModel>() {
            @Override
            public void onNetSuccessed(UserTopicListModel model) {
                iBean.onGetUserTopicSuccess(model,status);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        // Same fixed page size of 20, but here uid goes as an int and comes before type, unlike
        // the order in getUserRelation.
        HTTPCenter.getWrapper().userTopicList(uid, type, page,20, userTopicListModelHTTPCallBackWrapper);

    }
}
