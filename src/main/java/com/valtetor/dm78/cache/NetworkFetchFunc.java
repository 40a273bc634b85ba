/*
 * Maps each item from a RemoteSource to an Observable that emits it as a ModelCache; the manager
 * argument is not kept.
 */
package com.valtetor.dm78.cache;

import rx.Observable;
import rx.functions.Func1;

class NetworkFetchFunc implements Func1
{

    final String key;


    NetworkFetchFunc(ModelCacheManager manager, String key)
    {
        this.key = key;
    }

    @Override
    public Observable call(Object o)
    {
        return Observable.create(new NetworkEmitter(this, o));
    }
}
