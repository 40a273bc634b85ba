/*
 * Single view callback that receives store user info along with its api string.
 */
package com.valtetor.dm78.store;

import com.valtetor.dm78.bean.StoreUserInfoResponse;
import com.valtetor.dm78.base.view.MvpView;

public interface StoreUserView extends MvpView {

    void showUserInfo(StoreUserInfoResponse response, String api);




}
