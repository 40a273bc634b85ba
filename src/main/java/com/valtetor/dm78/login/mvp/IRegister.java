/*
 * Callback through which a registration view receives the server's registration reply.
 */
package com.valtetor.dm78.login.mvp;

import com.valtetor.dm78.base.IBase;
import com.valtetor.dm78.model.RegisterModel;

public interface IRegister extends IBase{

    void onRegisterSuccess(RegisterModel registerModel);
}
