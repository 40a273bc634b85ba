/*
 * Emits the ModelCache found in memory to each subscriber and completes, then logs the memory hit
 * under the manager's tag with the key from the CacheCheckFunc that created it.
 */
package com.valtetor.dm78.cache;

import com.valtetor.dm78.utils.TLog;

import rx.Observable;
import rx.Subscriber;

class MemoryHitEmitter implements Observable.OnSubscribe<ModelCache>
{

    final CacheCheckFunc checkFunc;
    final ModelCache     model;


    MemoryHitEmitter(CacheCheckFunc checkFunc, ModelCache model)
    {
        this.checkFunc = checkFunc;
        this.model = model;
    }

    @Override
    public void call(Subscriber<? super ModelCache> subscriber)
    {
        subscriber.onNext(this.model);
        subscriber.onCompleted();

        TLog.e(checkFunc.manager.tag, "使用了内存缓存,key= " + checkFunc.key);
    }
}
