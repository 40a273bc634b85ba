/*
 * Single abstract callback that an implementer must supply to receive the login response.
 */
package com.valtetor.dm78.login.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.LoginResponseBean;

public interface LoginSuccessView extends MvpView {
    void onLoginSuccess(LoginResponseBean loginResponseBean);
}
