package com.valtetor.dm78.mine.view;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.bean.LoginResponseBean;
import com.valtetor.dm78.bean.UploadAvatarBean;
import com.valtetor.dm78.bean.UserInfo2;

/**
 * Profile screen callbacks. onLogoutDone carries no data.
 */
public interface MineView extends MvpView {
    void onUserDataLoaded(LoginResponseBean.Data data);

    void onLoginInfoLoaded(LoginResponseBean loginResponseBean);

    void onUserInfoLoaded(UserInfo2.Data data);

    void onLogoutDone();

    void onAvatarUploaded(UploadAvatarBean uploadAvatarBean);

    /**
     * Empty bodies for all five callbacks, so an implementer delegates whichever events it
     * ignores.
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
