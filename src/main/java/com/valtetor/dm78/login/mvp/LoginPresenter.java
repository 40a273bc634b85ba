/*
 * Sends login and user-profile requests through the shared HTTPCenter wrapper and reports the
 * results to the ILogin view. A successful login does not fetch the profile here. LoginActivity
 * calls getUserInfo with the returned uid, so the two requests run in that order. Both callbacks
 * also override onNetError and turn a thrown transport error into onNetFailed with a new, empty
 * ResultResponse. The view therefore handles server failures and transport errors through one
 * method.
 */
package com.valtetor.dm78.login.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.LoginModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.system.http.HTTPStatus;

public class LoginPresenter extends BasePresenter<ILogin> {

    public LoginPresenter(ILogin iBean) {
        super(iBean);
    }

    public void login(String username, String password) {
        HTTPCallBackWrapper<LoginModel> loginModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<LoginModel>() {
            @Override
            public void onNetSuccessed(LoginModel model) {
                iBean.onLoginSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable throwable) {
                // The throwable is dropped; the view gets an empty response with no server detail.
                iBean.onNetFailed(new ResultResponse());
            }
        });

        // HTTPStatus.LOGIN is passed next to the credentials unchanged; this presenter does not
        // read it.
        HTTPCenter.getWrapper().login(username, password, HTTPStatus.LOGIN, loginModelHTTPCallBackWrapper);
    }

    public void getUserInfo(int userId) {
        TLog.e("LoginActivity","getUserInfo userId : "+userId);

        HTTPCallBackWrapper<UserInfo> loginModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<UserInfo>() {
            @Override
            public void onNetSuccessed(UserInfo model) {
                TLog.d(TAG,"onGetUserInfoSuccess UserInfo : "+model);

                iBean.onGetUserInfoSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.d(TAG,"onNetFailed UserInfo : "+response);

                iBean.onNetFailed(response);
            }
            @Override
            public void onNetError(Throwable throwable) {
                TLog.d(TAG,"getUserInfo onNetFailed UserInfo : "+throwable);
                // Same conversion as in login: the error is only logged, and the view sees a plain
                // failure.
                iBean.onNetFailed(new ResultResponse());
            }
        });
        // The request is keyed only by the numeric user id; no session data is passed from here.
        HTTPCenter.getWrapper().getUserInfo(userId, loginModelHTTPCallBackWrapper);
    }
}
