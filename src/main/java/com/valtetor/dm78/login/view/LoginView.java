/*
 * Login outcome callbacks for failure, code sent, result and next step, each taking the login
 * response. Every default is empty, so an implementer overrides only the outcomes it handles.
 */
package com.valtetor.dm78.login.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.LoginResponseBean;

public interface LoginView extends MvpView {
    default void onLoginFailed(LoginResponseBean loginResponseBean) {
    }

    default void onLoginCodeSent(LoginResponseBean loginResponseBean) {
    }

    default void onLoginResult(LoginResponseBean loginResponseBean) {
    }

    default void onLoginNext(LoginResponseBean loginResponseBean) {
    }

    /**
     * Static no-op counterparts of the four callbacks, each taking the view explicitly as $this.
     */
    final class LoginViewDefaults {
        public static void onLoginFailed(LoginView $this, LoginResponseBean loginResponseBean) {
        }

        public static void onLoginCodeSent(LoginView $this, LoginResponseBean loginResponseBean) {
        }

        public static void onLoginResult(LoginView $this, LoginResponseBean loginResponseBean) {
        }

        public static void onLoginNext(LoginView $this, LoginResponseBean loginResponseBean) {
        }
    }
}
