/*
 * Routes in-app jumps by message type and link, gates actions behind login, user info and phone
 * binding, and reads account flags from AccountManager's stored user info. A jump first lets
 * WebViewRouterUtils try to handle the link, then dispatches on "tid", "cid" or "url"/"link". The
 * login helpers chain: the phone-binding check runs only after login passes, and the caller's
 * LoginForCallBack.postExec runs only when every check passes. Other helpers validate passwords,
 * map jump types to mini-program page names, expose the bound phone as Observables and detect
 * whether the app is in the background. The jump and background helpers catch and print exceptions
 * instead of throwing them.
 */
package com.valtetor.dm78.utils

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.R
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.core.ServerConfig
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.enum_.VerifyPageType
import java.util.regex.Matcher
import rx.Observable
import java.util.regex.Pattern

object JudgeUtils {

    private val TAG = JudgeUtils::class.java.name

    /**
     * 跳转富文本--根据消息类型
     *
     * */
    fun judgeJumpType(type: String?, link: String?, context: Context?, mtaFromValue: String?) {
        try {
            // For "tid" and "cid" the link itself must be the numeric id, so "123" becomes 123. A
            // non-numeric link throws NumberFormatException, which is caught below, and no jump
            // happens. All other types pass 0.
            if (!TextUtils.equals(type, "tid") && !TextUtils.equals(type, "cid")) {
                judgeJumpType(type, link, 0, context, mtaFromValue)
            } else {
                judgeJumpType(type, link, Integer.parseInt(link), context, mtaFromValue)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 跳转app页面的统一入口方法--根据消息类型
     * */
    fun judgeJumpType(
        type: String?,
        link: String?,
        tid: Int,
        context: Context?,
        statisticalPath: String?
    ) {
        try {
            ServerConfig.isDebugEnabled
            TLog.d(TAG, "JudgeUtils judgeJumpType type=$type link=$link tid=$tid")

            // A null context or link throws here and is caught at the end, so nothing opens. When
            // the interceptor handles the link, no type routing is done.
            val isHandled = WebViewRouterUtils.interceptOtherUrl(context!!, link!!, false)
            if (isHandled) return

            // Types other than the four listed fall through without any jump.
            when (type) {//只支持tid，cid，url，link
                "tid" -> {//文章浏览
                    DIntent.showPostDetailWebActivity(
                        context,
                        tid,
                        1,
                        statisticalPath,
                        false
                    )
                }
                "cid" -> {
                    DIntent.showCtActivity(context, tid, "", statisticalPath)
                }
                "url", "link" -> {
                    // An empty link opens the main activity instead of a browser.
                    if ("" != link) {
                        try {
                            DIntent.showOuterBrowserActivity(context, link!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        DIntent.showMainActivity(context)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 根据跳转类型获取小程序页面名称
     * */
    fun judgeMiniStrByType(jumpType: String): String? {
        var miniKeyStr: String? = null
        // Any jump type not listed leaves the result null.
        when (jumpType) {
            "limit_sale" ->
                miniKeyStr = "限时特卖"

            "model_direct_buy" ->
                miniKeyStr = "模玩直购"

            "zero_lottery" ->
                miniKeyStr = "免费抽奖"

            "news_report" ->
                miniKeyStr = "新人报道"

            "play_egg" ->
                miniKeyStr = "扭蛋"

            "week_special_price" ->
                miniKeyStr = "超值特价"

            "yifan_reward" ->
                miniKeyStr = "欧气赏"

            "sign_in" ->
                miniKeyStr = "签到"

            "store_gaoda" ->
                miniKeyStr = "高达模型"

            "mini_post" ->
                miniKeyStr = "文章详情"
        }
        return miniKeyStr
    }

    /**
     * 是否登录
     */
    @JvmOverloads
    fun judgeLogin(context: Context?, isJump: Boolean = true,
        checkUserInfo: Boolean = false, callBack: LoginUtil.LoginForCallBack? = null): Boolean {
        // Only an explicit false counts as logged out. When AccountManager.getInstance() is null,
        // this check is passed and only checkUserInfo can still fail.
        if (AccountManager.getInstance()?.isLoggedIn() == false) {
            if (isJump) {
                // The context is forced non-null only when jumping, so a null context is allowed
                // with isJump false.
                LoginUtil.checkLogin(context!!, callBack)
            }
            return false
        }

        if (checkUserInfo) {
            val userInfo2: UserInfo2.Data? = AccountManager.getInstance()?.getUserInfo()
            if (userInfo2 == null) {
                if (isJump) {
                    LoginUtil.checkLogin(context!!, callBack)
                }
                return false
            }
        }
        // postExec runs only on the success path, never when login or user info is missing.
        callBack?.postExec()
        return true
    }

    /**
     * 是否登录，是否绑定手机号
     */
    fun judgeLoginAndBindPhoneNum(
        context: Context?,
        callBack: LoginUtil.LoginForCallBack? = null
    ): Boolean {
        // The phone check, with its toast and jump, runs only after login passes.
        // judgeLogin jumps to login by default. postExec runs only after both checks pass.
        if (!judgeLogin(context, isJump = false, checkUserInfo = true)) {
            // This repeats the same check with jumping enabled, so the login page opens, and its
            // result is returned, which is false unless the state changed between the two calls.
            return judgeLogin(context, checkUserInfo = true, callBack = callBack)
        }
        if (!hasPhoneNum(context)) return false
        callBack?.postExec()
        return true
    }

    /**
     * 是否绑定过手机号，未绑定则提示并跳转绑定页面
     */
    private fun hasPhoneNum(context: Context?): Boolean {
        // A null context returns false without a toast, even when a phone number is bound.
        if (context != null) {
            if (!hasPhoneNum()) {
                ToastUtil.showShortToast(context.resources.getString(R.string.please_bind_phone_num_first))
                DIntent.showBindPhoneNumActivity(
                    context,
                    VerifyPageType.PHONE_NUM_UNBIND_TO_GO_BIND
                )
                return false
            }
            return true
        }
        return false
    }

    /**
     * 密码至少8位，必须包含字母和数字
     *
     * @param pwd
     * @return
     */
    fun judgePwd8(pwd: String): Boolean {
        // The lookaheads reject strings of only digits or only letters, and the class allows only
        // ASCII letters and digits. So "abc12345" passes, while "12345678" and "abcd123!" fail.
        if (TextUtils.isEmpty(pwd)) {
            return false
        }
        if (pwd.length >= 8) {

            //1:设置正则
            //这个地方要注意，是一个整体校验。而不是分开校验。
            val regExp = "^(?![0-9]+\$)(?![a-zA-Z]+\$)[0-9A-Za-z]{8,}\$"
            //2:获取匹配器
            val pattern = Pattern.compile(regExp)
            val matcher: Matcher = pattern.matcher(pwd)
            //匹配输入
            return matcher.matches()
        }
        return false
    }

    fun getUrlQueryStr(url: String): String? {
        val uri = Uri.parse(url)
        return uri.query
    }

    /**
     * 是否有手机号码
     */
    fun hasPhoneNum(): Boolean {
        // A null AccountManager, a null mobile and an empty mobile all count as unbound.
        return !TextUtils.isEmpty(AccountManager.getInstance()?.getMobile())
    }


    /**
     * 保存手机号绑定状态：已绑定时记下号码，解绑时清空
     */
    fun setBindPhoneNumState(isBinded: Boolean, phoneNum: Long) {
        // Without an account or stored user info nothing is saved. When unbinding, phoneNum is
        // ignored and the mobile is cleared.
        val account = AccountManager.getInstance() ?: return
        val info = account.getUserInfo() ?: return
        info.mobile = if (isBinded) phoneNum.toString() else null
        account.setUserInfo(info)
    }

    /**
     * 已绑定的手机号，未绑定为 -1
     */
    fun getBindedPhoneNum(): Observable<Long> =
        Observable.fromCallable { AccountManager.getInstance()?.getMobile()?.toLongOrNull() ?: -1L }

    /**
     * 是否绑定了手机号
     */
    fun judgeIsBindPhoneNum(): Observable<Boolean> = getBindedPhoneNum().map { it != -1L }

    /**
     * 实名认证的证件类型名称（legal_kind 从 1 起），未知类型为空
     */
    fun getRealNameTypeDesc(kind: Int?): String {
        val kinds = DmApplication.getStaticApplication().resources.getStringArray(R.array.real_name_kinds)
        // The kind is 1-based, so kind 1 gives kinds[0]. Null, 0 or a value above the array size
        // gives an empty string.
        return if (kind != null && kind in 1..kinds.size) kinds[kind - 1] else ""
    }

    /**
     * 判断是否绑定了微信
     */
    fun judgeBindWeiChat(): Boolean {
        // Only the value 1 counts as bound. Missing user info gives false.
        return AccountManager.getInstance()?.getUserInfo()?.bind_weixin == 1
    }

    /**
     * 判断是否设置过密码
     */
    fun judgeHasPwd(): Boolean {
        // Only the value 1 counts as having a password. Missing user info gives false.
        return (AccountManager.getInstance()?.getUserInfo()?.has_pwd == 1)
    }

    /**
     * 判断是否已实名认证
     */
    fun judgeRealName(): Boolean {
        // Only a verified profile counts. Missing user info gives false.
        return AccountManager.getInstance()?.getUserInfo()?.legal_valid == true
    }

    /**
     * 判断是否为包含mini的http(s)链接
     */
    fun judgeIsHttpMiniLink(uri: Uri): Boolean {
        // The scheme comparison is case-sensitive, and "mini" may appear anywhere in the full URL,
        // including its path or query.
        if (uri.scheme == "http" || uri.scheme == "https") {
            if (uri.toString().contains("mini")) {
                return true
            }
        }
        return false
    }

    /**
     * 作用：判断App是否在后台。
     * 方法名：isApplicationBroughtToBackground
     * param context
     * return true：在后台
     * return false：不在后台
     */
    @JvmStatic
    fun isApplicationBroughtToBackground(context: Context): Boolean {
        try {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // From Lollipop on, the app's own process importance is checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val processes = am.runningAppProcesses
                if (processes != null) {
                    for (process in processes) {
                        if (process.processName == context.packageName) {
                            // The first process whose name matches the package decides. Any
                            // importance other than foreground, such as visible, counts as
                            // background.
                            return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        }
                    }
                }
            } else {
                // Below API 21 this call returns the top task of any app.
                val tasks = am.getRunningTasks(1)
                if (tasks != null && !tasks.isEmpty()) {
                    val topActivity = tasks[0].topActivity
                    // A null top activity also differs from the package name, so it reports
                    // background.
                    if (topActivity?.packageName != context.packageName) {
                        // 在后台
                        return true
                    }
                }
            }
        } catch (ex: Exception) {
            // A failing system-service call is printed and falls through to the foreground result.
            ex.printStackTrace()
        }

        // An empty task list, a missing process entry or an exception reports foreground.
        return false
    }
}
