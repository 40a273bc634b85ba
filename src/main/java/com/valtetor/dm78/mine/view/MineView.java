/*
 * Callbacks for the personal page: user data, login info, user info, logout completion and avatar
 * upload. Each default forwards to an empty static helper in MineViewDefaults, so an implementer
 * overrides only what it needs.
 */
package com.valtetor.dm78.mine.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.LoginResponseBean;
import com.valtetor.dm78.bean.UploadAvatarBean;
import com.valtetor.dm78.bean.UserInfo2;

public interface MineView extends MvpView {
    /**
     * Takes only the Data part of a login response, while onLoginInfoLoaded receives the whole
     * response.
     */
    default void onUserDataLoaded(LoginResponseBean.Data data) {
        MineViewDefaults.onUserDataLoaded(this, data);
    }

    default void onLoginInfoLoaded(LoginResponseBean loginResponseBean) {
        MineViewDefaults.onLoginInfoLoaded(this, loginResponseBean);
    }

    default void onUserInfoLoaded(UserInfo2.Data data) {
        MineViewDefaults.onUserInfoLoaded(this, data);
    }

    default void onLogoutDone() {
        MineViewDefaults.onLogoutDone(this);
    }

    default void onAvatarUploaded(UploadAvatarBean uploadAvatarBean) {
        MineViewDefaults.onAvatarUploaded(this, uploadAvatarBean);
    }

    /**
     * Holds the empty bodies the defaults forward to, each taking the view explicitly as $this.
     */
    final class MineViewDefaults {
        public static void onUserDataLoaded(MineView $this, LoginResponseBean.Data data) {
        }

        public static void onLoginInfoLoaded(MineView $this, LoginResponseBean loginResponseBean) {
        }

        public static void onUserInfoLoaded(MineView $this, UserInfo2.Data data) {
        }

        public static void onLogoutDone(MineView $this) {
        }

        public static void onAvatarUploaded(MineView $this, UploadAvatarBean uploadAvatarBean) {
        }
    }
}
