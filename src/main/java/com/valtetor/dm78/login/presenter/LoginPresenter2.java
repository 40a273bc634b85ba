/*
 * Login presenter that adds no behaviour of its own; it only passes its LoginCallbackView to the
 * ContextHolder base through the constructor.
 */
package com.valtetor.dm78.login.presenter;

import com.valtetor.dm78.base.presenter.ContextHolder;
import com.valtetor.dm78.login.view.LoginCallbackView;

public class LoginPresenter2 extends ContextHolder<LoginCallbackView> {
    /**
     * @param view 目标view
     */
    public LoginPresenter2(LoginCallbackView view) {
        super(view);
    }
}
