/*
 * Common contract for every cache layer: put by key, get as an Observable, and clear.
 */
package com.valtetor.dm78.cache;

import rx.Observable;

public interface ModelCacheStore
{
    void put(String key, ModelCache modelCache);
    Observable<ModelCache> get(String key);
    void clear();
}
