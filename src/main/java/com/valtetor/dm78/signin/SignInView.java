/*
 * View callbacks for showing sign-in data or an empty state.
 */
package com.valtetor.dm78.signin;

import com.valtetor.dm78.bean.SignInDataResBean;
import com.valtetor.dm78.base.view.MvpView;

public interface SignInView extends MvpView {

    void showSignInData(SignInDataResBean signInDataResBean);


    void showEmpty();
}
