/*
 * Keeps ModelCache objects as Gson JSON strings in an Android LruCache, so each get emits a
 * freshly parsed copy rather than the stored instance. Both put and get run synchronously on the
 * calling or subscribing thread.
 */
package com.valtetor.dm78.cache;

import android.text.TextUtils;
import android.util.LruCache;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import rx.Observable;
import rx.Subscriber;

public class MemoryModelCache implements ModelCacheStore
{

    private LruCache<String, String> memory;

    public MemoryModelCache()
    {
        // The limit is one eighth of the VM's maximum heap in bytes, e.g. 32 MB for a 256 MB heap;
        // sizeOf counts each JSON string's UTF-8 bytes, so least-recently-used entries are evicted
        // once their total passes it.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        this.memory = new LruCache<String, String>(cacheSize)
        {
            @Override
            protected int sizeOf(String key, String value)
            {
                int size = 0;

                try
                {
                    size = value.getBytes("UTF-8").length;
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    size = value.getBytes().length;
                }

                return size;
            }
        };
    }

    @Override
    public void clear()
    {
        this.memory.evictAll();
    }

    @Override
    public void put(String key, ModelCache modelCache)
    {
        if (modelCache == null)
        {

            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(modelCache);
        this.memory.put(key, json);
    }

    @Override
    public Observable<ModelCache> get(final String key)
    {
        return Observable.create(new Observable.OnSubscribe<ModelCache>()
        {
            @Override
            public void call(Subscriber<? super ModelCache> subscriber)
            {
                String json;
                json = memory.get(key);

                // A miss (null or empty string) emits an empty ModelCache instead of null; its
                // null JSON makes CacheCheckFunc go on to the database.
                subscriber.onNext(TextUtils.isEmpty(json) ? new ModelCache() : (new Gson()).fromJson(json, ModelCache.class));

                subscriber.onCompleted();

            }
        });
    }
}
