/*
 * Keeps one shared manager over the ModelCache table: init must run first to store the Context and
 * database path, and until then acquire returns null. Every DAO call goes through modelCacheDao,
 * which opens a new DaoMaster and session over the writable database on each access. Rows are
 * found by a substring match on uid, which delete, upsert and the board cache clear all rely on.
 */
package com.valtetor.dm78.core.store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.valtetor.dm78.cache.CacheKeys
import com.valtetor.dm78.cache.ModelCache
import com.valtetor.dm78.gen.DaoMaster
import com.valtetor.dm78.gen.ModelCacheDao

/**
 * 数据库管理工具
 */
class DatabaseManager private constructor(context: Context) {

  private var openHelper: DaoMaster.DevOpenHelper? = null

  private val modelCacheDao: ModelCacheDao
    get() {
      val helper = DaoMaster(writableDatabase)
      return helper.newSession().modelCacheDao
    }

  init {
    this.openHelper = DaoMaster.DevOpenHelper(appContext, dbPath, null)
  }

  private val writableDatabase: SQLiteDatabase
    get() {

      if (null == openHelper) {
        openHelper = DaoMaster.DevOpenHelper(appContext, dbPath, null)
      }

      return this.openHelper!!.writableDatabase
    }

  fun insertCache(json: ModelCache) {
    this.modelCacheDao.insert(json)
  }

  fun updateCache(json: ModelCache) {
    this.modelCacheDao.update(json)
  }

  fun deleteByTag(tag: String) {
    val caches = queryByTag(tag)
    val size = caches.size

    if (!caches.isEmpty()) {
      for (i in 0 until size) {
        this.modelCacheDao.delete(caches[i])
      }
    }
  }

  fun queryByTag(tag: String): List<ModelCache> {
    val queryBuilder = this.modelCacheDao.queryBuilder()
    // LIKE %tag% matches tag anywhere in uid, so tag INFO_LIST also matches
    // INFO_LIST2_CACHE_KEY_LONG; an underscore in tag matches any single character.
    queryBuilder.where(ModelCacheDao.Properties.Uid.like("%" + tag + "%"))
    return queryBuilder.list()
  }

  /**
   * Only the first match is updated, taking json, timestamp and uid from model while keeping its
   * own row id; other matches stay unchanged, and with no match the model is inserted.
   */
  fun upsertCache(model: ModelCache, tag: String) {
    val caches = queryByTag(tag)
    if (!caches.isEmpty()) {
      val g2 = caches[0]
      g2.json = model.json
      g2.timestamp = model.timestamp
      g2.uid = model.uid
      updateCache(g2)
    } else {
      insertCache(model)
    }
  }

  /**
   * Any exception is printed and swallowed, so callers never see a failed clear.
   */
  fun clearBoardCache() {
    try {
      this.deleteByTag(CacheKeys.shortSuffix)
    } catch (e: Exception) {
      e.printStackTrace()
    }

  }

  companion object {

    private var appContext: Context? = null
    private var dbPath: String? = null
    @Volatile
    private var instance: DatabaseManager? = null

    fun getInstance(): DatabaseManager? = acquire()

    @JvmStatic
    fun acquire(): DatabaseManager? {
      if (instance == null) {
        synchronized(DatabaseManager::class.java) {
          if (instance == null) {
            val context = appContext
            if (context != null) {
              instance = DatabaseManager(context)
            }
            return instance
          }
        }
      }
      return instance
    }

    /**
     * An instance that is already built keeps its open helper, so calling this again only affects
     * a manager not yet created.
     */
    fun init(context: Context) {
      appContext = context
      val dir = context.filesDir
      dbPath = dir.absolutePath + "/dm78.db"
    }
  }
}
