/*
 * Holds a target and its simple class name, and gets a Context from it: a Fragment's hosting
 * activity, or the target itself cast to Activity, which throws for any other type.
 */
package com.valtetor.dm78.base.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class ContextHolder<T> {
    public String className;
    public T target;
    protected Context context;

    public ContextHolder(T target) {
        className = getClass().getSimpleName();
        this.target = target;
        attachContext();
    }

    private void attachContext() {
        if (target instanceof Fragment) {
            context = ((Fragment) target).getActivity();
        } else {
            context = (Activity) target;
        }
    }
}
