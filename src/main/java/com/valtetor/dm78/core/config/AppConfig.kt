package com.valtetor.dm78.core.config

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.system.Constants
import com.valtetor.dm78.utils.Utils

/**
 * Values about the app's build and server that the pages loaded in WebViews are given.
 */
object AppConfig {

    /**
     * Base address of the forum API (Constants.SERVICE); the post pages build their links on it.
     */
    @JvmStatic
    val domainStr: String
        get() = Constants.SERVICE

    /**
     * The channel the app was packaged for.
     */
    @JvmStatic
    fun getChannelCode(): String = Utils.getChannel(DmApplication.getStaticApplication())
}
