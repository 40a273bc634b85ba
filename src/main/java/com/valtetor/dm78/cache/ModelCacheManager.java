/*
 * Process-wide coordinator of three ModelCacheStore layers: a load asks memory first, then the
 * database through CacheCheckFunc, then the RemoteSource through DbFallbackFunc, each layer
 * tagging what it emits with a source label. Database hits are copied back into memory, and valid
 * network results into all three stores, when the save flag is set. The single instance is built
 * on the first getInstance call; later calls return it whatever flags they pass.
 */
package com.valtetor.dm78.cache;

import android.app.Application;
import android.util.Log;

import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.Utils;

import rx.Observable;
import rx.functions.Action1;

public class ModelCacheManager
{

    String tag = ModelCacheManager.class.getName();

    private static volatile ModelCacheManager instance;

    private ModelCacheStore memoryCache;
    private ModelCacheStore diskCache;
    private ModelCacheStore dbCache;

    private static Application application;

    private Builder config;

    public static ModelCacheManager getInstance()
    {
        // Enables memory and database; the disk flag is passed but the Builder does not store it.
        return getInstance(true, true, false);
    }

    private ModelCacheManager(Builder builder)
    {
        config = builder;

        memoryCache = new MemoryModelCache();
        diskCache = new DiskModelCache();
        dbCache = new DbModelCache();

    }

    /**
     * Double-checked locking on the volatile field builds one instance even under concurrent first
     * calls; the flags count only on that first call.
     */
    public static ModelCacheManager getInstance(boolean memoryEnabled, boolean dbEnabled, boolean diskEnabled)
    {
        if (instance == null)
        {
            synchronized (ModelCacheManager.class)
            {
                if (instance == null)
                {
                    Builder builder = new ModelCacheManager.Builder();
                    builder.setMemoryEnabled(memoryEnabled);
                    builder.setDbEnabled(dbEnabled);
                    builder.setDiskEnabled(diskEnabled);
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    private Observable<ModelCache> loadFromMemory(final String key, final boolean use)
    {
        // With memory disabled or useCache false, an empty ModelCache is emitted so CacheCheckFunc
        // treats it as a miss and moves to the database.
        if (config.memoryEnabled && use)
        {
            return memoryCache.get(key).doOnNext((new Action1<ModelCache>()
            {
                @Override
                public void call(ModelCache modelCache)
                {
                    if (modelCache != null)
                    {
                        modelCache.setSource("我是来自内存");
                        modelCache.setState(0);
                        TLog.d(tag, "我是来自内存");
                    }
                    else
                    {
                        TLog.e(tag, "警告:来自内存的 modelCache 是空的");
                    }

                }
            }));
        }
        else
        {


            return Observable.just(new ModelCache());
        }
    }

    final Observable<ModelCache> loadFromDb(final String uid, final boolean useCache, final boolean saveAfterLoad)
    {
        // With the database disabled or useCache false, the empty ModelCache makes DbFallbackFunc
        // fetch from the network.
        if (config.dbEnabled && useCache)
        {
            return dbCache.get(uid).doOnNext(new Action1<ModelCache>()
            {
                @Override
                public void call(ModelCache modelCache)
                {
                    if (modelCache != null)
                    {
                        Log.d(tag, "我是来自数据库");
                        modelCache.setSource("我是来自数据库");
                        modelCache.setState(1);
                        // Copies a database hit into memory when saving is requested and the row
                        // has a uid; it keeps the row's timestamp, so the memory copy goes stale
                        // when the row does.
                        if (saveAfterLoad && modelCache.getUid() != null)
                        {

                            memoryCache.put(uid, modelCache);
                        }
                    }
                    else
                    {
                        TLog.e(tag, "警告:来自数据库的 modelCache 是空的");
                    }

                }
            });
        }
        else
        {
            return Observable.just(new ModelCache());
        }
    }

    final <T> Observable<ModelCache> loadFromNetwork(final String uid, final boolean saveAfterLoad,
                                              final RemoteSource<T> ts)
    {
        // NetworkFetchFunc and NetworkEmitter turn the remote item into a freshly stamped
        // ModelCache; the save guard needs a uid and a JSON body that parses to a successful
        // CommonDataBean, so failed responses are not stored.
        return ts.fetch(uid).flatMap(new NetworkFetchFunc(this, uid)).doOnNext(new Action1<ModelCache>()
        {
            @Override
            public void call(ModelCache modelCache)
            {
                if (modelCache != null)
                {
                    Log.d("我是来自网络", "我是来自网络");
                    modelCache.setSource("我是来自网络");
                    modelCache.setState(3);

                    if (saveAfterLoad && modelCache.getUid() != null && modelCache.isValid())
                    {
                        // Disk and database writes start on background threads, while the memory
                        // write happens immediately, all under the request key.
                        diskCache.put(uid, modelCache);
                        dbCache.put(uid, modelCache);
                        memoryCache.put(uid, modelCache);
                    }
                }
                else
                {
                    TLog.e(tag, "警告:来自网络的 modelCache 是空的");
                }

            }
        });
    }

    // Tries the memory cache, then the database, then the remote source.
    public <T> Observable<ModelCache> load(final String uid, final boolean useCache, final boolean save,
                                    final RemoteSource<T> ts)
    {

        return loadFromMemory(uid, useCache).flatMap(new CacheCheckFunc(this, useCache, uid, save, ts));
    }


    public void clearAll()
    {

        memoryCache.clear();
        dbCache.clear();
        diskCache.clear();
    }


    public static class Builder
    {

        public boolean memoryEnabled = true;
        public boolean dbEnabled = true;

        public Builder()
        {
            // Constructing a Builder records the application context in the static field
            // DiskModelCache reads, which must happen before the manager creates its stores.
            ModelCacheManager.application = (Application)Utils.getContext();
        }

        public ModelCacheManager build()
        {
            return new ModelCacheManager(this);
        }

        public Builder setDbEnabled(boolean dbEnabled)
        {
            this.dbEnabled = dbEnabled;
            return this;
        }

        /**
         * Returns the builder without keeping the flag, so the disk store is created and written
         * whatever is passed.
         */
        public Builder setDiskEnabled(boolean diskEnabled)
        {
            return this;
        }

        public Builder setMemoryEnabled(boolean memoryEnabled)
        {
            this.memoryEnabled = memoryEnabled;
            return this;
        }
    }

    public static Application getApplication()
    {
        return application;
    }
}
