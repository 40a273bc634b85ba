/*
 * Requests the at-user list through HTTPCenter's wrapper and routes the reply to the IAtUser view
 * held by BasePresenter. A success hands the parsed AtUserModel to onGetAtUserListSucccess, and a
 * failure passes the ResultResponse to onNetFailed.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.AtUserModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class AtUserListPresenter extends BasePresenter<IAtUser> {

    public AtUserListPresenter(IAtUser iBean) {
        super(iBean);
    }

    public void atUserList() {
        // Each call builds its own wrapper and callback, bound to the view's context, so the reply
        // for every call reaches the view separately.
        HTTPCallBackWrapper<AtUserModel> atUserModelHTTPCallBackWrapper = new HTTPCallBackWrapper<AtUserModel>(iBean.getContext(), new HTTPCallBack<AtUserModel>() {
            @Override
            public void onNetSuccessed(AtUserModel model) {
                iBean.onGetAtUserListSucccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().atUserList(atUserModelHTTPCallBackWrapper);
    }
}
