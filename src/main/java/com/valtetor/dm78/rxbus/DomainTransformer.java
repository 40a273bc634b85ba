/*
 * Holds one BaseLoadingActivity and applies scheduling plus that activity's lifecycle binding to
 * any stream composed with it; instances come from DomainTransformers.withProvider.
 */
package com.valtetor.dm78.rxbus;

import com.valtetor.dm78.ui.base.BaseLoadingActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;


final class DomainTransformer<T, R> implements Observable.Transformer<T, T> {

    final BaseLoadingActivity activity;

    DomainTransformer(BaseLoadingActivity activity) {
        this.activity = activity;
    }

    // Delivers on the main thread and is bound to the activity's lifecycle.
    @Override
    public final Observable<T> call(Observable<T> source) {
        // Upstream work runs on io; the lifecycle binding is applied last, so it wraps the
        // already-scheduled stream.
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(activity.bindToLifecycle());
    }
}
