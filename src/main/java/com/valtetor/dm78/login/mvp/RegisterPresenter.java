/*
 * Submits a username, password and email as a registration request and forwards the result to the
 * IRegister view. Unlike LoginPresenter, it does not override onNetError. Thrown transport errors
 * are therefore not sent to the view by this class.
 */
package com.valtetor.dm78.login.mvp;

import com.valtetor.dm78.base.BasePresenter;
import com.valtetor.dm78.model.RegisterModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.system.http.HTTPCallBack;
import com.valtetor.dm78.system.http.HTTPCallBackWrapper;
import com.valtetor.dm78.system.http.HTTPCenter;

public class RegisterPresenter extends BasePresenter<IRegister>{

    public RegisterPresenter(IRegister iBean) {
        super(iBean);
    }

    public void register(String username, String password, String email){
        HTTPCallBackWrapper<RegisterModel> registerModelHTTPCallBackWrapper = new HTTPCallBackWrapper<>(iBean.getContext(), new HTTPCallBack<RegisterModel>() {
            @Override
            public void onNetSuccessed(RegisterModel model) {
                iBean.onRegisterSuccess(model);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                iBean.onNetFailed(response);
            }
        });

        // The fields are not checked here; whatever the caller passes, including empty strings, is
        // sent as given.
        HTTPCenter.getWrapper().register(username,password,email,registerModelHTTPCallBackWrapper);
    }
}
