/*
 * Base presenter that keeps a view, a Context taken from it, a first-load flag and an Rx
 * subscription group. The view must be a Fragment or an Activity, since attachContext casts
 * anything else to Activity. detachView clears the view and unsubscribes the group if one is set.
 */
package com.valtetor.dm78.base.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valtetor.dm78.base.view.MvpView;

public class BasePresenter<V> {
    protected V view;
    protected String className;
    protected Context context;
    protected Context mContext;
    protected Boolean firstLoad = true;
    protected rx.subscriptions.CompositeSubscription subscription;
    protected int pageSize = 10;

    public BasePresenter(V view) {
        this.className = this.getClass().getName();
        this.view = view;
        attachContext();
    }

    private void attachContext() {
        if (view instanceof Fragment) {
            context = ((Fragment) view).getActivity();
        } else {
            context = (Activity) view;
        }
        mContext = context;
    }

    public void detachView() {
        view = null;
        unsubscribeAll();
    }

    // Returns true only for the first non-refresh load, then clears the flag.
    protected Boolean consumeFirstLoad(Boolean refresh) {
        Boolean first = false;
        if (!refresh && !firstLoad) {
            first = false;
        }
        // A refresh call leaves the flag set, so calling with true and then false returns false
        // and then true.
        if (!refresh && firstLoad) {
            firstLoad = false;
            first = true;
        }
        return first;
    }

    protected void unsubscribeAll() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
