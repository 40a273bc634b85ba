/*
 * Callback contract for network results: subclasses must handle success and failure, while the
 * start, error and permission hooks do nothing by default.
 */
package com.valtetor.dm78.system.http;

import com.valtetor.dm78.model.ResultResponse;

public abstract class HTTPCallBack<T> {
    public void onNetStart() {
    }

    public abstract void onNetSuccessed(T t);

    public void onNetError(Throwable e) {
    }

    public abstract void onNetFailed(ResultResponse reslut);

    public void onPermissionEx(ResultResponse reslut) {
    }
}
