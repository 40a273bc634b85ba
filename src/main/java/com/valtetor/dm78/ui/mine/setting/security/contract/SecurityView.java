package com.valtetor.dm78.ui.mine.setting.security.contract;

import com.valtetor.dm78.base.view.MvpView;
import com.valtetor.dm78.model.ResultResponse;

/**
 * Account-security screens of the forum API: the reply of a profile or password update. The
 * reply may be null when the request failed without one.
 */
public interface SecurityView extends MvpView {
    void onResult(ResultResponse resultResponse);
}
