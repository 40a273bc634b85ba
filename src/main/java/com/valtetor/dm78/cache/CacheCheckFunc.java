/*
 * Second stage of the load chain: takes what the memory lookup emitted and either re-emits it or
 * moves on to the database lookup, which DbFallbackFunc continues. It holds the request's key,
 * use-cache flag, save flag and remote source, which DbFallbackFunc and MemoryHitEmitter read from
 * it.
 */
package com.valtetor.dm78.cache;

import rx.Observable;
import rx.functions.Func1;

class CacheCheckFunc implements Func1<ModelCache, Observable<ModelCache>>
{

    final ModelCacheManager manager;
    final boolean useCache;
    final String key;
    final boolean save;
    final RemoteSource remoteSource;


    CacheCheckFunc(ModelCacheManager manager, boolean useCache, String key, boolean save, RemoteSource remoteSource)
    {
        this.manager = manager;
        this.useCache = useCache;
        this.key = key;
        this.save = save;
        this.remoteSource = remoteSource;
    }

    @Override
    public Observable<ModelCache> call(ModelCache modelCache)
    {

        // A null result, or one without JSON such as the empty ModelCache a memory miss yields,
        // goes straight to the database, the same as stale data.
        if (modelCache != null && modelCache.getJson() != null)
        {
            if (modelCache.shouldUseCache(useCache))
            {

                return Observable.create(new MemoryHitEmitter(this, modelCache));
            }
            else
            {
                return manager.loadFromDb(key, useCache, save).flatMap(new DbFallbackFunc(this));
            }
        }
        else
        {

            return manager.loadFromDb(key, useCache, save).flatMap(new DbFallbackFunc(this));
        }
    }


}
