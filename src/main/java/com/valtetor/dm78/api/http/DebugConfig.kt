package com.valtetor.dm78.api.http

import com.valtetor.dm78.core.ServerConfig

/**
 * Server choice of the debug screens, over ServerConfig: the first service is the app API
 * (api98Url the test server, api78Url the formal one), the second the acg API, which has one
 * address for both. The current choices are ServerConfig's custom URLs, kept in memory only.
 */
class DebugConfig {

    object UserCenter {

        fun testService(): String = ServerConfig.api98Url

        fun formalService(): String = ServerConfig.api78Url

        fun currentService(): String = ServerConfig.customApiUrl

        fun setCurrentService(url: String) {
            ServerConfig.applyCustomApiUrl(url)
        }

        fun testService2(): String = ServerConfig.acgUrl

        fun formalService2(): String = ServerConfig.acgUrl

        fun currentService2(): String = ServerConfig.customAcgUrl

        fun setCurrentService2(url: String) {
            ServerConfig.applyCustomAcgUrl(url)
        }
    }
}
