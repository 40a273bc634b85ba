package com.valtetor.dm78.domain

import com.valtetor.dm78.bean.domain.ServiceDomainState
import com.valtetor.dm78.core.ServerConfig

/**
 * Switches the server environment the app talks to and tells which domain is in use, through
 * ServerConfig (which stores the state and swaps the service addresses).
 */
object ServiceDomainManager {

    /**
     * 切换服务环境
     */
    @JvmStatic
    fun switchDomain(state: ServiceDomainState) {
        ServerConfig.setServiceState(state)
    }

    /**
     * 当前使用的 open 服务域名（切换环境时改变的地址）
     */
    @JvmStatic
    fun getCurrentDomain(): String = ServerConfig.customOpenUrl
}
