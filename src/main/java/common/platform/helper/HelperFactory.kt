package common.platform.helper

import android.app.Application

/**
 * 创建平台助手，并保存服务环境与最近创建的助手。
 */
object HelperFactory {

    /**
     * The server environment every helper reads; ServerConfig registers itself here when it loads.
     */
    @JvmStatic
    var environment: ServerEnvironment? = null

    private var current: PlatformHelper? = null

    /**
     * The helper of application (its WeChat API, leak watching); it becomes the current one.
     */
    @JvmStatic
    fun create(application: Application): PlatformHelper {
        return PlatformHelper(application).also { current = it }
    }

    /**
     * The helper create made last, or, before create has run, one without an application.
     */
    @JvmStatic
    fun current(): PlatformHelper {
        return current ?: PlatformHelper(null).also { current = it }
    }
}
