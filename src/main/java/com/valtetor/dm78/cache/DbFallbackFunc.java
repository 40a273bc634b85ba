/*
 * Third stage of the load chain: takes the database result and either re-emits it through
 * DbHitEmitter or hands the request to the manager's network load, using the key, flags and remote
 * source held by the CacheCheckFunc it was built from.
 */
package com.valtetor.dm78.cache;

import com.valtetor.dm78.utils.TLog;

import rx.Observable;
import rx.functions.Func1;

class DbFallbackFunc implements Func1<ModelCache, Observable<ModelCache>>
{

    final CacheCheckFunc checkFunc;


    DbFallbackFunc(CacheCheckFunc checkFunc)
    {
        this.checkFunc = checkFunc;
    }

    @Override
    public Observable<ModelCache> call(ModelCache modelCache)
    {

        // Missing rows, rows without JSON and stale rows all end in a network fetch; only fresh
        // data with JSON is served from the database.
        if (modelCache != null && modelCache.getJson() != null)
        {
            if (modelCache.shouldUseCache(checkFunc.useCache))
            {
                return Observable.create(new DbHitEmitter(this, modelCache));
            }
            else
            {
                TLog.e(checkFunc.manager.tag, "不使用缓存，使用了网络,key= " + checkFunc.key);
                return checkFunc.manager.loadFromNetwork(checkFunc.key, checkFunc.save, checkFunc.remoteSource);


            }
        }
        else
        {
            TLog.e(checkFunc.manager.tag, "不使用缓存，使用了网络,key= " + checkFunc.key);
            return checkFunc.manager.loadFromNetwork(checkFunc.key, checkFunc.save, checkFunc.remoteSource);
        }
    }

}
