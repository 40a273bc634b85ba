/*
 * Adapts a DatabaseManager acquired at construction to the ModelCacheStore contract. Reads run
 * synchronously on whichever thread subscribes, while writes are started on the io scheduler and
 * report nothing back to the caller. A lookup never emits null: a missing row yields an empty
 * ModelCache, which the load chain treats as a miss.
 */
package com.valtetor.dm78.cache;

import com.valtetor.dm78.core.store.DatabaseManager;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DbModelCache implements ModelCacheStore
{

    public DatabaseManager database;

    public DbModelCache()
    {
        database = DatabaseManager.acquire();
    }

    private ModelCache findModel(String key)
    {
        List<ModelCache> list = database.queryByTag(key);

        // When several rows match the key only the first is used; when none match a new empty
        // instance is returned.
        if (list.size() == 0)
        {

            return new ModelCache();
        }

        return list.get(0);
    }

    private boolean saveModel(String key, ModelCache model)
    {
        database.upsertCache(model, key);

        return true;
    }

    @Override
    public void clear()
    {
        database.clearBoardCache();
    }

    @Override
    public void put(final String key, final ModelCache modelCache)
    {
        Observable.create(new Observable.OnSubscribe<ModelCache>()
        {
            @Override
            public void call(Subscriber<? super ModelCache> subscriber)
            {
                // put subscribes itself, so the caller cannot see completion or failure; the write
                // runs even after unsubscription, because the unsubscribe check comes after it.
                boolean success = saveModel(key, modelCache);

                if (subscriber.isUnsubscribed())
                {

                    return;
                }

                if (success)
                {
                    subscriber.onNext(modelCache);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    @Override
    public Observable<ModelCache> get(final String key)
    {

        return Observable.create(new Observable.OnSubscribe<ModelCache>()
        {
            @Override
            public void call(Subscriber<? super ModelCache> subscriber)
            {
                subscriber.onNext(findModel(key));
                subscriber.onCompleted();
            }
        });
    }
}
