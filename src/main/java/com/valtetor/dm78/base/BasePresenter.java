/*
 * Holds the view interface (iBean) that presenter subclasses report results to.
 */
package com.valtetor.dm78.base;

public class BasePresenter<T> {
    public String TAG = this.getClass().getSimpleName();
    public T iBean;

    public BasePresenter(T iBean) {
        this.iBean = iBean;
    }
}
