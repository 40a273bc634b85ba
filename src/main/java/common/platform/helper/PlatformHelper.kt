package common.platform.helper

import android.app.Application
import android.content.pm.ApplicationInfo
import androidx.fragment.app.Fragment
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.valtetor.dm78.bean.domain.ServiceDomainState

/**
 * 平台助手：微信（是否安装、发请求），销毁后的 Fragment 交给泄漏监测，以及服务环境（地址、环境切换、
 * 调试开关，取自 [HelperFactory.environment]）。由 [HelperFactory] 创建。
 *
 * Without an application (a helper taken before [HelperFactory.create] has run) WeChat counts as
 * not installed, requests are not sent and nothing is watched; the server members work either way.
 */
class PlatformHelper internal constructor(application: Application?) {

    private val wxApi: IWXAPI? = application?.let {
        WXAPIFactory.createWXAPI(it, WX_APP_ID, false).apply { registerApp(WX_APP_ID) }
    }

    /**
     * LeakCanary in a debuggable build, as its no-op variant does otherwise.
     */
    private val refWatcher: RefWatcher =
        if (application != null && application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            LeakCanary.install(application)
        } else {
            RefWatcher.DISABLED
        }

    private val environment: ServerEnvironment
        get() = HelperFactory.environment
            ?: throw IllegalStateException("No server environment: ServerConfig registers it when it loads")

    /** Whether the WeChat app is installed. */
    val isWXAppInstalled: Boolean
        get() = wxApi?.isWXAppInstalled ?: false

    /** Sends req (login, share...) to WeChat; false when it could not be sent. */
    fun sendReq(req: BaseReq): Boolean {
        return wxApi?.sendReq(req) ?: false
    }

    /**
     * The fragment has been destroyed: it is handed to the leak watcher, which reports it if it is
     * still held some time later.
     */
    fun unregister(fragment: Fragment) {
        refWatcher.watch(fragment)
    }

    val customApiUrl: String
        get() = environment.customApiUrl

    val customAcgUrl: String
        get() = environment.customAcgUrl

    val api78Url: String
        get() = environment.api78Url

    val api98Url: String
        get() = environment.api98Url

    var isDebugMode: Boolean
        get() = environment.isDebugMode
        set(value) {
            environment.isDebugMode = value
        }

    fun setServiceState(state: ServiceDomainState) {
        environment.setServiceState(state)
    }

    /** The gacha store's H5 entry page. */
    fun getStoreUrl(): String {
        return environment.baseUrl
    }

    /** The "open" service address in use, or defaultUrl when none is set. */
    fun getCustomOpenUrl(defaultUrl: String): String {
        return environment.customOpenUrl.ifEmpty { defaultUrl }
    }

    /** Whether the developer tools (the test screens behind the version item) are open: debug builds only. */
    fun isDevToolsEnabled(): Boolean {
        return environment.isDebugEnabled
    }

    companion object {
        /** The app's WeChat app id: the one InitUtils registers (InitUtils.WX_APPID). */
        private const val WX_APP_ID = "YOUR_WX_APP_ID"
    }
}
