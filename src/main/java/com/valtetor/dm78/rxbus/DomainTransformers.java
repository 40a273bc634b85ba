/*
 * Singleton factory that returns a new DomainTransformer for the given activity on each call, for
 * use with compose.
 */
package com.valtetor.dm78.rxbus;

import com.valtetor.dm78.ui.base.BaseLoadingActivity;

import rx.Observable;

public final class DomainTransformers {

    public static final DomainTransformers INSTANCE = new DomainTransformers();

    private DomainTransformers() {

        this.getClass().getName();

    }

    public final <T> Observable.Transformer<T, T> withProvider(BaseLoadingActivity activity) {
        return new DomainTransformer<>(activity);
    }
}
