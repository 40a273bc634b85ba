/*
 * Interface with no methods of its own, used as the view type of LoginPresenter2.
 */
package com.valtetor.dm78.login.view;

import com.valtetor.dm78.base.view.MvpView;

public interface LoginCallbackView extends MvpView {

}
