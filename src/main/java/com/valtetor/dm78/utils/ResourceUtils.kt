/*
 * Looks up drawable and string resource ids by name in the app's own package, and reads strings by
 * name. Lookups return 0 or an empty string instead of throwing. `getInstance` keeps whichever
 * instance it creates first.
 */
package com.valtetor.dm78.utils

import android.content.Context
import android.content.res.Resources

class ResourceUtils(context: Context) {

    private val resources: Resources = context.resources
    private val packageName: String = context.packageName

    /**
     * `getIdentifier` returns 0 for an unknown name, so 0 means not found.
     */
    fun getDrawableId(name: String): Int =
        try { resources.getIdentifier(name, "drawable", packageName) } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    fun getStringId(name: String): Int =
        try { resources.getIdentifier(name, "string", packageName) } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    fun getString(name: String) =
        try { resources.getString(getStringId(name)) } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    companion object {
        private var resourceUtils: ResourceUtils? = null

        /**
         * 获取资源工具类
         */
        fun getInstance(context: Context): ResourceUtils {
            // Once an instance exists, later calls ignore their context, so pass the application
            // context to avoid holding an Activity's resources.
            if (resourceUtils == null) {
                synchronized(ResourceUtils::class.java) {
                    resourceUtils = ResourceUtils(context)
                }
            }

            return resourceUtils as ResourceUtils
        }
    }


}
