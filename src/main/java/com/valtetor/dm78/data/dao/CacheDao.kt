package com.valtetor.dm78.data.dao

import android.content.Context
import com.valtetor.dm78.cache.ModelCache
import com.valtetor.dm78.system.db.DBHelper

/**
 * The cached rows of the account database (DBHelper) that the account screens read and update:
 * the saved logins, stored as JSON with a "username" field.
 */
class CacheDao private constructor(private val dbHelper: DBHelper) {

    /**
     * Rows whose JSON holds `"username":"<name>"` exactly as written.
     */
    fun findByName(name: String?): List<ModelCache> = dbHelper.queryCacheListByUserName(name)

    /**
     * Writes the row back by its id.
     */
    fun update(cache: ModelCache) {
        dbHelper.updateCache(cache)
    }

    companion object {

        /**
         * Sets the database file under the app's files directory; call it before getInstance.
         */
        @JvmStatic
        fun init(context: Context) {
            DBHelper.init(context)
        }

        @JvmStatic
        fun getInstance(): CacheDao = CacheDao(DBHelper.getDBHelper())
    }
}
