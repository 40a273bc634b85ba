/*
 * Sends a user info update with gender, avatar, the new and old password and a signature. The
 * server's ResultResponse goes to the ISetting view through updateInfoSuccess, or to onNetFailed
 * on failure.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class SettingPresenter extends BasePresenter<ISetting> {

    public SettingPresenter(ISetting iBean) {
        super(iBean);
    }

    /**
     * All five values go to HTTPCenter unchanged and in the same order, with no checks here, so
     * the request carries exactly what the caller passes.
     */
    public void updateUserInfo(int gender, String avatar, String new_password, String old_password, String signatrue) {
        HTTPCallBackWrapper<ResultResponse> resultResponseHTTPCallBackWrapper = new HTTPCallBackWrapper<ResultResponse>(iBean.getContext(), new HTTPCallBack<ResultResponse>() {
            @Override
            public void onNetSuccessed(ResultResponse model) {
                iBean.updateInfoSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });
        HTTPCenter.getWrapper().updateUserInfo(gender, avatar, new_password, old_password, signatrue, resultResponseHTTPCallBackWrapper);
    }
}
