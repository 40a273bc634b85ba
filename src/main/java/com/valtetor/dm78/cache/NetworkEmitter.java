/*
 * Turns one remote item into a ModelCache: serializes it to JSON with Gson, stamps it with the
 * current time under the fetch key, then emits it once and completes.
 */
package com.valtetor.dm78.cache;

import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;

class NetworkEmitter implements Observable.OnSubscribe<ModelCache>
{

    final NetworkFetchFunc fetchFunc;
    final Object           data;


    NetworkEmitter(NetworkFetchFunc fetchFunc, Object data)
    {
        this.fetchFunc = fetchFunc;
        this.data = data;
    }

    @Override
    public void call(Subscriber<? super ModelCache> subscriber)
    {
        String json = (new Gson()).toJson(data);
        ModelCache model = new ModelCache(fetchFunc.key, json);
        subscriber.onNext(model);
        subscriber.onCompleted();
    }
}
