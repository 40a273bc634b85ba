/*
 * Emits one database-hit ModelCache to each subscriber and completes, then logs the hit under the
 * manager's tag with the key reached through the fallback and check stages.
 */
package com.valtetor.dm78.cache;

import com.valtetor.dm78.utils.TLog;

import rx.Observable;
import rx.Subscriber;

class DbHitEmitter implements Observable.OnSubscribe<ModelCache>
{

    final DbFallbackFunc fallback;
    final ModelCache     model;


    DbHitEmitter(DbFallbackFunc fallback, ModelCache model)
    {
        this.fallback = fallback;
        this.model = model;
    }

    @Override
    public void call(Subscriber<? super ModelCache> subscriber)
    {

        subscriber.onNext(this.model);
        subscriber.onCompleted();

        TLog.e(fallback.checkFunc.manager.tag, "使用了数据库缓存,key= " + fallback.checkFunc.key);

    }
}
