package com.valtetor.dm78.utils.emojiutils

import android.content.Context
import android.content.res.Resources

/**
 * Looks up the app's resources by name at run time (the emoji faces and the "_night" variants of
 * the night skin). An unknown name gives 0.
 */
class MCResource private constructor(context: Context) {

    private val resources: Resources = context.resources
    private val packageName: String = context.packageName

    fun getColorId(name: String): Int = getId(name, "color")

    fun getDrawableId(name: String): Int = getId(name, "drawable")

    private fun getId(name: String, type: String): Int =
        resources.getIdentifier(name, type, packageName)

    companion object {
        @Volatile
        private var instance: MCResource? = null

        /** The one instance, made from the first context's application context. */
        @JvmStatic
        fun getInstance(context: Context): MCResource =
            instance ?: synchronized(MCResource::class.java) {
                instance ?: MCResource(context.applicationContext ?: context).also { instance = it }
            }
    }
}
