/*
 * Reads and writes cached models through DBHelper, keyed by a tag string, and tells the ICache
 * view whether a usable cache exists. judgeCache looks at the first record for the tag: if
 * TimeUtils.canSwitchLoading returns false for its stored time the view gets hasCache, otherwise
 * noCache, and no record also gives noCache. saveCache turns the model into JSON with Gson and
 * either refreshes the first existing record for the tag or stores a new one.
 */
package com.valtetor.dm78.base;

import com.google.gson.Gson;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.List;

public class CachePresenter<T extends ICache, M> extends BasePresenter<T> {
    public CachePresenter(T iBean) {
        super(iBean);
    }

    /**
     * This is taken from the shared DBHelper when the presenter is created, and setDbHelper can
     * replace it afterwards.
     */
    public DBHelper dbHelper = DBHelper.getDBHelper();

    /**
     * 若之前有缓存，取出,告诉ICache
     *
     * @param tag
     */
    public void judgeCache(String tag) {
        TLog.e(TAG, "judgeCache tag : " + tag);
        List<ModelCache> modelCaches = dbHelper.queryCacheList(tag);
        TLog.e(TAG, "modelCaches : " + modelCaches.size());
        if (modelCaches.size() > 0) {
            // When several records share a tag, only the first one returned is used.
            ModelCache cache = modelCaches.get(0);
            TLog.e(TAG, "cache : " + cache);
            // The stored time is a string parsed as a long, so a non-numeric value throws
            // NumberFormatException. The negation means a true result from canSwitchLoading counts
            // as no cache.
            if (!TimeUtils.canSwitchLoading(Long.parseLong(cache.getTime()))) {
                TLog.e(TAG, "hasCache : ");
                iBean.hasCache(cache);
            } else {
                iBean.noCache();
                TLog.e(TAG, "noCache : ");
            }
        } else {
            iBean.noCache();
            TLog.e(TAG, "noCache : ");
        }
    }

    public void setDbHelper(DBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * 用缓存便需保存
     *
     * @param model
     * @param cacheTAG
     */
    public void saveCache(M model, String cacheTAG) {
        Gson gson = new Gson();
        TLog.e(TAG, "saveCache gson : " + gson);
        String cache_json = gson.toJson(model);
        List<ModelCache> modelCaches = dbHelper.queryCacheList(cacheTAG);
        if (modelCaches.size() > 0) {
            TLog.e(TAG, "saveCache update modelCache : ");
            ModelCache modelCache = modelCaches.get(0);
            // A fresh record is built only to supply uid, time and json. The existing record keeps
            // its own identity while its content and timestamp are replaced.
            ModelCache fresh = new ModelCache(cacheTAG, cache_json);
            modelCache.setUid(fresh.getUid());
            modelCache.setTime(fresh.getTime());
            modelCache.setJson(fresh.getJson());
            dbHelper.saveCache(modelCache, cacheTAG);
        } else {
            TLog.e(TAG, "saveCache new modelCache : ");
            // A new record stores the whole model as JSON. An update copies uid, time and json
            // from a record built the same way, so both paths save the same content.
            ModelCache modelCache = new ModelCache(cacheTAG, cache_json);
            dbHelper.saveCache(modelCache, cacheTAG);
        }
    }
}
