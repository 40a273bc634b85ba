/*
 * Callbacks CachePresenter.judgeCache uses to report whether a fresh cached record exists for a
 * tag.
 */
package com.valtetor.dm78.base;

import com.valtetor.dm78.cache.ModelCache;

public interface ICache extends IBase{
    void noCache();

    void hasCache(ModelCache modelCache);
}
