/*
 * Callbacks a login view receives: the login reply, then the fetched user profile; failures come
 * through the inherited IBase methods.
 */
package com.valtetor.dm78.login.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.LoginModel;
import com.valtetor.dm78.model.UserInfo;

public interface ILogin extends IBase {

    void onLoginSuccess(LoginModel loginModel);

    void onGetUserInfoSuccess(UserInfo info);

}
