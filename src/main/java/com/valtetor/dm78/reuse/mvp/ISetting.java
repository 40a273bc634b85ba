/*
 * SettingPresenter reports a successful user info update through updateInfoSuccess.
 */
package com.valtetor.dm78.reuse.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.ResultResponse;

public interface ISetting extends IBase {
    void updateInfoSuccess(ResultResponse model);
}
