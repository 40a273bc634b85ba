/*
 * Declares what presenters need from their view: a Context for HTTP wrappers and a handler for
 * failed network responses.
 */
package com.valtetor.dm78.base;

import android.content.Context;

import com.valtetor.dm78.model.ResultResponse;

public interface IBase {
    Context getContext();
    void onNetFailed(ResultResponse response);
}
