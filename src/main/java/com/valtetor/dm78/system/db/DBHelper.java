/*
 * Stores and looks up ModelCache rows in a greenDAO-managed SQLite database through a process-wide
 * singleton. init must run first to record the context and database name, after which getDBHelper
 * builds the single instance and its open helper. Every read or write goes through
 * getModelCacheDao, which opens a fresh session on the writable database each time. The save
 * methods work as upserts: they query for an existing row, copy the new fields onto the first
 * match and update it, or insert the argument when nothing matches.
 */
package com.valtetor.dm78.system.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valtetor.dm78.gen.DaoMaster;
import com.valtetor.dm78.gen.DaoSession;
import com.valtetor.dm78.gen.ModelCacheDao;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.utils.TLog;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DBHelper {

    protected String TAG = DBHelper.class.getSimpleName();
    private DaoMaster.DevOpenHelper openHelper;
    /**
     * Static so the private constructor can use what init stored before the singleton existed.
     */
    private static Context context;
    /**
     * Built in init as the absolute files-directory path with dm78 concatenated onto it. Once the
     * open helper exists, calling init again does not change the database it opens.
     */
    private static String dbName;
    private static DBHelper mDBHelper = null;

    private DBHelper(Context context) {
        DBHelper.context = context;
        devHelper();
    }

    /**
     * Must be called before getDBHelper, since the constructor reads context and dbName from these
     * static fields.
     */
    public static void init(Context context) {
        DBHelper.context = context;
        dbName = DBHelper.context.getFilesDir().getAbsolutePath() + "dm78";
    }

    private void devHelper() {
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * Double-checked locking so concurrent first callers create only one instance; later calls
     * return the cached one without taking the lock.
     */
    public static DBHelper getDBHelper() {
        if (mDBHelper == null) {
            synchronized (DBHelper.class) {
                if (mDBHelper == null) {
                    mDBHelper = new DBHelper(context);
                }
            }
        }
        return mDBHelper;
    }

    private SQLiteDatabase getReadableDatabase() {
        // Recreates the helper lazily if it is missing, using the same static context and name as
        // the constructor.
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        return openHelper.getReadableDatabase();
    }

    private SQLiteDatabase getWritableDatabase() {
        if (openHelper == null) {
            openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
        }
        return openHelper.getWritableDatabase();
    }

    /**
     * Upsert keyed by a substring match on uid. For example, modelTAG "12" matches stored uids
     * "12", "123" and "412", and only the first returned row is updated. That row takes json, time
     * and uid from modelCache but keeps its own id.
     */
    public void saveCache(ModelCache modelCache, String modelTAG) {
        TLog.d(TAG, "saveCache ModelCache : " + modelCache + " TAG : " + modelTAG);
        List<ModelCache> modelCaches = queryCacheList(modelTAG);
        TLog.d(TAG, "List<ModelCache> modelCaches  : " + modelCaches);

        ModelCacheDao modelCacheDao = getModelCacheDao();
        TLog.d(TAG, "ModelCacheDao modelCacheDao  : " + modelCacheDao);

        if (modelCaches != null && modelCaches.size() > 0) {
            ModelCache cache = modelCaches.get(0);
            cache.setJson(modelCache.getJson());
            cache.setTime(modelCache.getTime());
            cache.setUid(modelCache.getUid());
            TLog.d(TAG, "update");
            TLog.d(TAG, "update cache id : " + cache.getId());
            TLog.d(TAG, "update modelCache id : " + modelCache.getId());
            updateCache(cache);

            // The re-query only logs the rows after the update; it changes nothing.
            List<ModelCache> modelCaches1 = queryCacheList(modelTAG);
            for (ModelCache cache1 : modelCaches1) {
                TLog.d(TAG, "query cache1 id : " + cache1);
            }
        } else {
            TLog.d(TAG, "insert");
            // The row is inserted as given, so later lookups match modelCache's own uid, not
            // modelTAG.
            insertCache(modelCache, modelTAG);
        }
    }

    public void saveUserInfoCache(ModelCache modelCache, int id) {
        TLog.d(TAG, "saveUserInfoCache ModelCache : " + modelCache + " id : " + id);
        // Looks up by the exact uid parsed from modelCache, not by the id argument; a non-numeric
        // uid throws NumberFormatException here.
        List<ModelCache> modelCaches = queryCacheListById(Integer.parseInt(modelCache.getUid()));

        if (modelCaches.size() > 0) {
            ModelCache cache = modelCaches.get(0);
            cache.setJson(modelCache.getJson());
            cache.setTime(modelCache.getTime());
            // Uid is not copied because the matched row already has that uid.
            updateCache(cache);
        } else {
            // id only becomes the log tag inside insertCache, so the inserted row keeps
            // modelCache's uid.
            insertCache(modelCache, "" + id);
        }
    }

    public void insertCache(ModelCache modelCache, String modelTAG) {
        TLog.d(TAG, "saveCache ModelCache : " + modelCache + " TAG : " + modelTAG);
        ModelCacheDao modelCacheDao = getModelCacheDao();
        TLog.d(TAG, "ModelCacheDao modelCacheDao  : " + modelCacheDao);
        // modelTAG is used only for logging; nothing about it is stored.
        modelCacheDao.insert(modelCache);
    }

    /**
     * Removes only the first row whose uid equals id; any further rows with that uid stay, and no
     * match just logs.
     */
    public void deleteCache(int id) {
        ModelCacheDao modelCacheDao = getModelCacheDao();
        List<ModelCache> modelCaches = queryCacheListById(id);
        if (modelCaches.size() > 0) {
            ModelCache cache = modelCaches.get(0);
            modelCacheDao.delete(cache);
        } else {
            TLog.d(TAG, "havnt Cache of this id");
        }
    }

    public void updateCache(ModelCache modelCache) {
        ModelCacheDao modelCacheDao = getModelCacheDao();
        // greenDAO matches the row by the entity's key, so pass an entity read from the database,
        // as the save methods do.
        modelCacheDao.update(modelCache);
    }

    public List<ModelCache> queryCacheList() {
        ModelCacheDao modelCacheDao = getModelCacheDao();
        QueryBuilder<ModelCache> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        return modelCacheQueryBuilder.list();
    }

    public List<ModelCache> queryCacheList(String modelTAG) {
        TLog.d(TAG, "queryCacheList : ");
        ModelCacheDao modelCacheDao = getModelCacheDao();
        TLog.d(TAG, "ModelCacheDao : " + modelCacheDao);
        QueryBuilder<ModelCache> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        TLog.d(TAG, "1 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        // LIKE pattern, so % and _ inside modelTAG also act as wildcards.
        modelCacheQueryBuilder.where(ModelCacheDao.Properties.Uid.like("%" + modelTAG + "%"));
        TLog.d(TAG, "2 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        return modelCacheQueryBuilder.list();
    }

    public List<ModelCache> queryCacheListByUserName(String userName) {
        TLog.d(TAG, "queryCacheListByUserName : ");
        ModelCacheDao modelCacheDao = getModelCacheDao();
        TLog.d(TAG, "ModelCacheDao : " + modelCacheDao);
        QueryBuilder<ModelCache> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        TLog.d(TAG, "1 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        // Matches only when the stored JSON text holds "username":"name" exactly, with no
        // whitespace around the colon.
        modelCacheQueryBuilder.where(ModelCacheDao.Properties.Json.like("%\"username\":\"" + userName + "\"%"));
        TLog.d(TAG, "2 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        return modelCacheQueryBuilder.list();
    }

    public List<ModelCache> queryCacheListById(int id) {
        TLog.d(TAG, "queryCacheListByUserName : ");
        ModelCacheDao modelCacheDao = getModelCacheDao();
        TLog.d(TAG, "ModelCacheDao : " + modelCacheDao);
        QueryBuilder<ModelCache> modelCacheQueryBuilder = modelCacheDao.queryBuilder();
        TLog.d(TAG, "1 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        // Exact equality on uid, unlike the substring match in queryCacheList(String).
        modelCacheQueryBuilder.where(ModelCacheDao.Properties.Uid.eq(id));
        TLog.d(TAG, "2 modelCacheQueryBuilder : " + modelCacheQueryBuilder);
        return modelCacheQueryBuilder.list();
    }

    private ModelCacheDao getModelCacheDao() {
        // A new DaoMaster and session are created on every call, so no session state carries over
        // between operations.
        DaoMaster daoMaster = new DaoMaster(getWritableDatabase());
        DaoSession daoSession = daoMaster.newSession();
        return daoSession.getModelCacheDao();
    }

    public void updateUserPwd(ModelCache cache) {
        // Writes whatever the caller has already set on cache; it adds no logic beyond
        // updateCache.
        updateCache(cache);
    }
}
