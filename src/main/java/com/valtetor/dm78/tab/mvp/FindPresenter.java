/*
 * Issues user requests for an IFind view: loading a profile, uploading an avatar, changing profile
 * fields and following through userAdmin. Each method builds its own HTTPCallBackWrapper around an
 * anonymous callback bound to the view's context, then passes it to HTTPCenter.getWrapper(). Each
 * success goes to a view method for that request, and failures go to the view's shared
 * onNetFailed.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.upload.UploadAvatar;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

import java.util.ArrayList;

public class FindPresenter extends BasePresenter<IFind> {
    public FindPresenter(IFind iBean) {
        super(iBean);
    }

    /**
     * Unlike the other methods, this one also overrides onNetError, so a thrown error reaches the
     * view as onNetFailed with a new empty ResultResponse, by the same method a server failure
     * uses.
     */
    public void getUserInfo(final int userId) {
        TLog.e(TAG, "getUserInfo userId : " + userId);
        HTTPCallBackWrapper<UserInfo> mCallBackWrapper
                = new HTTPCallBackWrapper<UserInfo>(iBean.getContext(), new HTTPCallBack<UserInfo>() {

            @Override
            public void onNetSuccessed(UserInfo model) {
                TLog.d(TAG, "onGetUserInfoSuccess UserInfo : " + model);
                iBean.onGetUserInfoSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                TLog.d(TAG, "onNetFailed UserInfo : " + response);
                iBean.onNetFailed(response);
            }

            @Override
            public void onNetError(Throwable t) {
                TLog.d(TAG, "getUserInfo onNetFailed UserInfo : " + t);
                iBean.onNetFailed(new ResultResponse());
            }
        });
        HTTPCenter.getWrapper().getUserInfo(userId, mCallBackWrapper);
    }

    /**
     * The single avatar string becomes the only TypeInfo in a one-element list, because the upload
     * call takes a list of TypeInfo.
     */
    public void uploadAvatar(String avatar) {
        HTTPCallBackWrapper<UploadAvatar> httpCallBackWrapper
                = new HTTPCallBackWrapper<UploadAvatar>(iBean.getContext(),new HTTPCallBack<UploadAvatar>() {
            @Override
            public void onNetSuccessed(UploadAvatar model) {
                iBean.uploadAvatarSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        ArrayList<TypeInfo> typeInfos = new ArrayList<TypeInfo>();
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.setInfor(avatar);
        typeInfos.add(typeInfo);
        HTTPCenter.getWrapper().uploadAvatar(1,typeInfos,httpCallBackWrapper);
    }

    /**
     * gender, avatar and both passwords are passed on as given, with no checks here, so null or
     * empty values reach the request unchanged.
     */
    public void updateUserInfo(int gender, String avatar, String newPassword, String oldPassword, String type) {
        HTTPCallBackWrapper<ResultResponse> httpCallBackWrapper
                = new HTTPCallBackWrapper<ResultResponse>(iBean.getContext(), new HTTPCallBack<ResultResponse>() {
            @Override
            public void onNetSuccessed(ResultResponse model) {
                iBean.updateUserInfoSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().updateUserInfo(gender, avatar, newPassword, oldPassword, "info", httpCallBackWrapper);
    }

    /**
     * The Constants.DO_FOLLOW annotation limits follow to that constant set; uid and follow go
     * straight to userAdmin, and a success is reported through onDoFollowSuccess.
     */
    public void userAdmin(final int uid,@Constants.DO_FOLLOW String follow){
        HTTPCallBackWrapper<ResultResponse> httpCallBackWrapper
                = new HTTPCallBackWrapper<ResultResponse>(iBean.getContext(),new HTTPCallBack<ResultResponse>() {
            @Override
            public void onNetSuccessed(ResultResponse model) {
                iBean.onDoFollowSuccess(model);
            }
            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().userAdmin(uid,follow, httpCallBackWrapper);
    }

}
