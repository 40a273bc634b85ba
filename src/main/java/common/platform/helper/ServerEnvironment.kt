package common.platform.helper

import com.valtetor.dm78.bean.domain.ServiceDomainState

/**
 * 服务环境：各服务地址、环境切换和调试开关。app 的服务配置（ServerConfig）实现它，加载时登记到
 * [HelperFactory.environment]，平台助手的服务成员都读它。
 */
interface ServerEnvironment {
    /** The main API address in use. */
    val customApiUrl: String
    /** The ACG API address in use. */
    val customAcgUrl: String
    /** The "open" service address in use, which the H5 pages fetch content from. */
    val customOpenUrl: String
    /** The production main API address. */
    val api78Url: String
    /** The test main API address. */
    val api98Url: String
    /** The store site's base address. */
    val baseUrl: String
    /** Whether this is a debug build of the configuration. */
    val isDebugEnabled: Boolean
    /** The debug flag that can be switched at run time. */
    var isDebugMode: Boolean

    /** Switches the service addresses to those of state. */
    fun setServiceState(state: ServiceDomainState)
}
