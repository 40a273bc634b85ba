/*
 * Registration callbacks: the register result with the response and an extra string, and a
 * login-success callback taking only the response's Data part. Both default to empty bodies.
 */
package com.valtetor.dm78.login.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.LoginResponseBean;

public interface RegisterView extends MvpView {
    default void onRegisterResult(LoginResponseBean loginResponseBean, String str) {
    }

    default void onLoginSuccess(LoginResponseBean.Data data) {
    }

    /**
     * Static no-op counterparts that take the view explicitly as $this.
     */
    final class RegisterViewDefaults {
        public static void onRegisterResult(RegisterView $this, LoginResponseBean loginResponseBean, String str) {
        }

        public static void onLoginSuccess(RegisterView $this, LoginResponseBean.Data data) {
        }
    }
}
