/*
 * Callbacks an IFind view implements to get each FindPresenter outcome; every success has its own
 * method, while failures arrive through onNetFailed inherited from IBase.
 */
package com.valtetor.dm78.tab.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.upload.UploadAvatar;

public interface IFind extends IBase{
        /**
         * 获取当前登录的登录信息
         * @param userInfo
         */
        void onGetUserInfoSuccess(UserInfo userInfo);

        /**
         * 上传用户头像
         * @param uploadAvatar
         */
        void uploadAvatarSuccess(UploadAvatar uploadAvatar);

        /**
         * 更新用户信息
         */
        void updateUserInfoSuccess(ResultResponse resultResponse);

        void onDoFollowSuccess(ResultResponse resultResponse);
}
