/*
 * Holds the server addresses and the selected environment. setServiceState stores the
 * environment's name in DmSpUtils preferences and updates the in-memory custom addresses;
 * getServiceState reads the name back. getBaseUrl maps that name to a gacha address only while
 * isDebugEnabled is true, which is fixed false here, so it returns the production gacha address.
 * The custom addresses are not persisted, and init resets them to production values on each start.
 * Init also registers Environment with HelperFactory, whose getters read this companion live, so
 * the platform helper sees every later change.
 */
package com.valtetor.dm78.core

import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DmSpUtils
import common.platform.helper.HelperFactory
import common.platform.helper.PlatformHelper
import common.platform.helper.ServerEnvironment

/*
* 服务环境选择
* */
class ServerConfig {

    companion object {

        /**
         * Constant off, so getBaseUrl and isDebugActive take the production path.
         */
        val isDebugEnabled: Boolean = false

        /**
         * Read and written by the platform helper through Environment; nothing in this class reads
         * it.
         */
        var isDebugMode: Boolean = false

        /**
         * The default of the "open" service address (SERVICE3): the production one.
         */
        val SERVICE3_DEFAULT: String
            get() = openUrl

        /**
         * The platform helper; its server members read this class's fields (Environment below).
         */
        val helper: PlatformHelper
            get() = HelperFactory.current()

        fun applyServiceDomain(state: ServiceDomainState) {}

        /**
         * Matches the names exactly as setServiceState writes them; any other value, or nothing
         * stored, gives null.
         */
        fun getServiceState(): ServiceDomainState? {
            return if ("ONLINE" == DmSpUtils.sp().getString(Constants.SERVER_STATE, "")) {
                ServiceDomainState.ONLINE
            } else if ("OFFLINE" == DmSpUtils.sp().getString(Constants.SERVER_STATE, "")) {
                ServiceDomainState.OFFLINE
            } else if ("STAGE" == DmSpUtils.sp().getString(Constants.SERVER_STATE, "")) {
                ServiceDomainState.STAGE
            } else if ("CUSTOM" == DmSpUtils.sp().getString(Constants.SERVER_STATE, "")) {
                ServiceDomainState.CUSTOM
            } else {
                null  // Return null if no matching state is found
            }
        }
        fun stripLastChar(url: String): String {
            return url.substring(0, url.length - 1)
        }
        /**
         * With debug enabled, OFFLINE maps to dev, STAGE to pre, ONLINE to production, and CUSTOM
         * or no stored state to dev; the CUSTOM URL is not consulted.
         */
        fun getBaseUrl(): String {
            if (isDebugEnabled) {
                return when {
                    getServiceState() == ServiceDomainState.OFFLINE -> gachaDevUrl
                    getServiceState() == ServiceDomainState.STAGE -> gachaPreUrl
                    getServiceState() == ServiceDomainState.ONLINE -> gachaUrl
                    else -> gachaDevUrl
                }
            } else                 {
            return   gachaUrl
            }
        }
        val isDebugActive: Boolean
            get() = isDebugEnabled

        fun applyCustomAcgUrl(url: String) {
            saveCustomAcgUrl(url)
        }

        fun applyCustomOpenUrl(url: String) {
            saveCustomOpenUrl(url)
        }

        fun applyCustomApiUrl(url: String) {
            saveCustomApiUrl(url)
        }

        /**
         * True when never set.
         */
        val isDebugUseHttps: Boolean
            get() = DmSpUtils.sp().getBoolean(Constants.DEBUG_USE_HTTPS, true)

        fun setDebugUseHttps(debugUseHttps: Boolean) {
            DmSpUtils.sp().putBoolean(Constants.DEBUG_USE_HTTPS, debugUseHttps)
        }

        /**
         * Each branch saves the state name that getServiceState matches. Only ONLINE resets the
         * API and ACG addresses; STAGE and OFFLINE change just the open address, leaving the other
         * two as they were.
         */
        fun setServiceState(state: ServiceDomainState, customUrl: String? = null) {

            applyServiceDomain(state)
            when (state) {
                //生产环境
                ServiceDomainState.ONLINE -> {
                    applyCustomApiUrl( api78Url)
                    applyCustomAcgUrl(acgUrl)
                    applyCustomOpenUrl( openUrl)
                    DmSpUtils.sp().putString(Constants.SERVER_STATE,"ONLINE")
                }
                //stage
                ServiceDomainState.STAGE ->   {
                    applyCustomOpenUrl( openStageUrl)
                    DmSpUtils.sp().putString(Constants.SERVER_STATE,"STAGE")
                }
                //开发环境
                ServiceDomainState.OFFLINE -> {
                    applyCustomOpenUrl( openDevUrl)
                    DmSpUtils.sp().putString(Constants.SERVER_STATE,"OFFLINE")
                }
                //自定义服务
                ServiceDomainState.CUSTOM ->{

                    // A null customUrl leaves the open address unchanged, yet the state is still
                    // saved as CUSTOM along with the null URL.
                    customUrl?.let { ServerConfig.applyCustomOpenUrl(it) }
                    DmSpUtils.sp().putString(Constants.SERVER_STATE,"CUSTOM")
                    DmSpUtils.sp().putString(Constants.SERVER_CUSTOM_URL,customUrl)
                }
            }

        }

        private fun saveCustomAcgUrl(url: String) {
            customAcgUrl = url
        }

        private fun saveCustomOpenUrl(url: String) {
            customOpenUrl = url
        }

        private fun saveCustomApiUrl(url: String) {
            customApiUrl = url
        }

        fun getLoginUrl(): String {
            return getBaseUrl() +  "#/exampleLogin?partySource=example_APP&peddle=100003385"
        }

        /**
         * Fixed addresses; only init writes them, and it assigns the same literals again.
         */
        var acgUrl: String = "https://acgapi.app.example/"
            private set
        var api98Url: String = "https://api.alt.example/mobcent/app/web/"
            private set
        var api78Url: String = "https://api.app.example/mobcent/app/web/"
            private set
        var openDevUrl: String = "https://open-dev.app.example/"
            private set
        var openStageUrl: String = "https://open-stage.app.example/"
            private set
        var openUrl: String = "https://open.app.example/"
            private set
        var gachaDevUrl: String = "https://gacha-v3.dev.shop.example/"
            private set
        var gachaPreUrl: String = "https://gacha-v3-pre.shop.example/"
            private set
        var gachaUrl: String = "https://gacha-v3.shop.example/"
            private set
        var apiStageUrl: String = "http://api-stage.shop.example/"
            private set

        /**
         * The addresses the helper reads as its custom ones. They are declared without
         * initializers, so init must assign them; afterwards only the apply functions change them.
         */
        var customApiUrl: String
            private set
        var customAcgUrl: String
            private set
        var customOpenUrl: String
            private set

        /**
         * Runs when the companion is first used, for example by reading helper, so
         * HelperFactory.environment is set only from then on.
         */
        init {
            val defaultState = ServiceDomainState.ONLINE
            acgUrl = "https://acgapi.app.example/"
            api78Url = "https://api.app.example/mobcent/app/web/"
            api98Url = "https://api.alt.example/mobcent/app/web/"
            openDevUrl = "https://open-dev.app.example/"
            openStageUrl = "https://open-stage.app.example/"
            openUrl = "https://open.app.example/"
            gachaDevUrl = "https://gacha-v3.dev.shop.example/"
            gachaPreUrl = "https://gacha-v3-pre.shop.example/"
            gachaUrl = "https://gacha-v3.shop.example/"
            apiStageUrl = "http://api-stage.shop.example/"
            customApiUrl = "https://api.app.example/mobcent/app/web/"
            customAcgUrl = "https://acgapi.app.example/"
            customOpenUrl = "https://open.app.example/"
            HelperFactory.environment = Environment
        }

        /**
         * Adapter the platform helper reads. Every getter forwards to the companion on each call,
         * so no re-registration is needed after a change. Its setServiceState passes no custom
         * URL.
         */
        private object Environment : ServerEnvironment {
            override val customApiUrl: String get() = ServerConfig.customApiUrl
            override val customAcgUrl: String get() = ServerConfig.customAcgUrl
            override val customOpenUrl: String get() = ServerConfig.customOpenUrl
            override val api78Url: String get() = ServerConfig.api78Url
            override val api98Url: String get() = ServerConfig.api98Url
            override val baseUrl: String get() = ServerConfig.getBaseUrl()
            override val isDebugEnabled: Boolean get() = ServerConfig.isDebugEnabled
            override var isDebugMode: Boolean
                get() = ServerConfig.isDebugMode
                set(value) {
                    ServerConfig.isDebugMode = value
                }

            override fun setServiceState(state: ServiceDomainState) {
                ServerConfig.setServiceState(state)
            }
        }
    }
}
