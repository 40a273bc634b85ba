/*
 * View callback for AtUserListPresenter; failures arrive through IBase's onNetFailed.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.AtUserModel;

public interface IAtUser extends IBase {
    void onGetAtUserListSucccess(AtUserModel model);
}
