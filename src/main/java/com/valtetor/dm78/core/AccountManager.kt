/*
 * Keeps the signed-in account's state behind one lazily created instance. The token is read from
 * DmSpUtils preferences once and then served from memory. User info is stored there as Gson JSON
 * and parsed again on every read. The home configuration is cached in memory with a
 * DatabaseManager row behind it. The companion drives login and logout, and builds the agreement
 * sentences whose two links open the agreement and policy screens.
 */
package com.valtetor.dm78.core

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valtetor.dm78.R
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.cache.ModelCache
import com.valtetor.dm78.core.store.DatabaseManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.SpannableStringUtils
import com.valtetor.dm78.utils.push.TagAliasOperatorHelper
import com.umeng.analytics.MobclickAgent

/**
 * 账号管理器
 */
class AccountManager private constructor() {
    /**
     * Used for every JSON read and write here; complex map key serialization writes maps with
     * object keys as arrays of key/value pairs instead of using each key's toString.
     */
    val gson: Gson = GsonBuilder()
        .enableComplexMapKeySerialization()//支持Map的key为复杂对象的形式
        .create()
    private val prefs = DmSpUtils.sp()
    /**
     * Memory copy of the token. Null means not read yet, so getToken loads it from preferences
     * with the empty default. Once that default is cached, later calls skip preferences until
     * setToken changes it.
     */
    private var cachedToken: String? = null
    /**
     * Last value given to setKeyboardHeight; preferences get the same value, with null stored as
     * 0.
     */
    private var keyboardHeight:Int? = null
    /**
     * Loads lazily: while the memory copy is null, it parses the first cached row for the
     * home-config tag. With no DatabaseManager or no row it returns null and tries the database
     * again on the next call.
     */
    fun getHomeConfig(): HomeConfigBean.Data? {
        // 如果 homeConfig 为空，从数据库加载
        if (cachedHomeConfig == null) {
            val dbManager = DatabaseManager.getInstance()
            val cacheList = dbManager?.queryByTag(Constants.CACHE_TAG.TAG_HOME_CONFIG)
            if (!cacheList.isNullOrEmpty()) {
                val cacheData = cacheList[0]
                cachedHomeConfig = gson.fromJson(
                    cacheData.json,
                    HomeConfigBean.Data::class.java
                )
            }
        }

        return cachedHomeConfig
    }
    fun getMobile(): String? {
        return instance?.getUserInfo()?.mobile?.toString()}

    fun getToken():String?{
        if (cachedToken == null) {
            cachedToken = prefs.getString(Constants.TOKEN, "")
        }
        return cachedToken
    }
    fun getUserId(): Int? {
        return getUserInfo()?.uid
    }

    /**
     * Parses the stored JSON on every call, so each call returns a new object; edits to it persist
     * only if passed back to setUserInfo.
     */
    fun getUserInfo(): UserInfo2.Data? {
        val userInfoString =  prefs.getString(Constants.CACHE_TAG.TAG_USER_INFO)

        return if (userInfoString != null) {
            val user = gson.fromJson(userInfoString, UserInfo2.Data::class.java)
            user ?: null
        } else {
            null
        }

    }

    /**
     * Only the token decides this; stored user info is not checked.
     */
    fun isLoggedIn(): Boolean {
        return !TextUtils.isEmpty(getToken())
    }
    fun isUserAgreed():Boolean{
        return  DmSpUtils.sp().getBoolean(Constants.SP_KEY_IS_USER_AGREE)
    }

    /**
     * Null clears both the memory copy and the database row, so the next getHomeConfig also yields
     * null. Otherwise memory is updated first and the JSON is upserted under the tag getHomeConfig
     * reads. That write happens only when DatabaseManager is available; without it the value lasts
     * only in memory.
     */
    fun setHomeConfig(data: HomeConfigBean.Data?) {
        if (data == null) {
            cachedHomeConfig = null
            DatabaseManager.getInstance()?.deleteByTag( Constants.CACHE_TAG.TAG_HOME_CONFIG)
        } else {
            cachedHomeConfig = data
            val dbManager = DatabaseManager.getInstance()
            if (dbManager != null) {
                val cacheData = ModelCache(
                    Constants.CACHE_TAG.TAG_HOME_CONFIG,
                    gson.toJson(data)
                )
                dbManager.upsertCache(cacheData, Constants.CACHE_TAG.TAG_HOME_CONFIG)
            }
        }
    }

    fun setKeyboardHeight(height: Int?) {
        this.keyboardHeight = height
        prefs.putInt(Constants.KEYBOARD_HEIGHT,keyboardHeight?:0)

    }

    /**
     * Memory and preferences change together so getToken stays consistent; null also makes the
     * next getToken read preferences again.
     */
    fun setToken(newToke:String?) {
        cachedToken = newToke
        prefs.putString(Constants.TOKEN, newToke)
    }
    fun setUserAgreed(ture: Boolean) {
         DmSpUtils.sp().putBoolean(Constants.SP_KEY_IS_USER_AGREE,ture)
    }

    fun setUserInfo(data: UserInfo2.Data?) {
        prefs.putString(Constants.CACHE_TAG.TAG_USER_INFO,if (data == null) null else gson.toJson(data))
    }
    /**
     * Null means not loaded or cleared, which sends getHomeConfig back to the database.
     */
    private var cachedHomeConfig: HomeConfigBean.Data? = null

    // Property forms of the accessors above, as the Kotlin callers read them.
    val token: String? @JvmName("tokenValue") get() = getToken()
    val userId: Int? @JvmName("userIdValue") get() = getUserId()
    val mobile: String? @JvmName("mobileValue") get() = getMobile()
    val isLoggedIn: Boolean @JvmName("isLoggedInValue") get() = isLoggedIn()
    /**
     * Each access goes straight through to getUserInfo or setUserInfo, so reading this property
     * parses JSON every time.
     */
    var userInfo: UserInfo2.Data?
        @JvmName("userInfoValue") get() = getUserInfo()
        @JvmName("setUserInfoValue") set(value) = setUserInfo(value)
    var homeConfig: HomeConfigBean.Data?
        @JvmName("homeConfigValue") get() = getHomeConfig()
        @JvmName("setHomeConfigValue") set(value) = setHomeConfig(value)

    companion object {
        // Builds the full consent sentence from string resources: prefix, agreement link, policy
        // link, then the suffix string.
        fun getUserAgreementText(application: Context): SpannableStringBuilder {
            val prefix = application.resources.getString(R.string.user_agree_txt_1)
            val userAgreement = application.resources.getString(R.string.user_agreement)
            val userPolicy = application.resources.getString(R.string.user_policy)

            return buildAgreementText(
                context = application,
                prefix = prefix,
                userAgreement = userAgreement,
                userPolicy = userPolicy,
                includeSuffix = true,
                color = R.color.deep_pink
            )
        }

        // The empty updateDrawState keeps ClickableSpan from applying its link color and
        // underline; the underline comes from setUnderline in buildAgreementText instead.
        class UserAgreementSpan(private val context: Context) : ClickableSpan() {
            override fun onClick(widget: View) {
                DIntent.showUserAgreementActivity(context)
            }

            override fun updateDrawState(ds: TextPaint) {}
        }

        class PrivacyPolicySpan(private val context: Context) : ClickableSpan() {
            override fun onClick(widget: View) {
                DIntent.showPrivacyPolicyActivity(context)
            }

            override fun updateDrawState(ds: TextPaint) {}
        }

        // The first read creates the manager; the second null check inside the lock stops two
        // threads that both saw null from each creating one. After that the getter keeps returning
        // the same object.
        var instance: AccountManager? = null
            @JvmName("instanceOrNew") get() {
                if (field == null) {
                    synchronized(ApiClient::class.java) {
                        if (field == null) {
                            field = AccountManager()
                        }
                    }
                }
                return field
            }
            private set

        fun getInstance(): AccountManager? = instance
        fun getAccountManager(): AccountManager? = instance
        fun currentAccount(): AccountManager? = instance
        fun getAccountInfo(): AccountManager? = instance

        // Login-screen variant: a fixed prefix, the title strings as link texts, and no suffix.
        fun buildTermsText(application: Context): SpannableStringBuilder {
            val userAgreement =
                application.resources.getString(R.string.user_agreement_title)
            val userPolicy =
                application.resources.getString(R.string.privacy_policy_title)
            val msg = "登录注册表示同意 示例应用 "

            return buildAgreementText(
                context = application,
                prefix = msg,
                userAgreement = userAgreement,
                userPolicy = userPolicy,
                includeSuffix = false,
                color = R.color.dm_terms_txt_color
            )
        }

        // Output reads prefix, agreement link, the joining word, policy link, and then the suffix
        // when includeSuffix is set. Each link is underlined and opens its screen through the
        // spans above.
        private fun buildAgreementText(
            context: Context,
            prefix: String,
            userAgreement: String,
            userPolicy: String,
            includeSuffix: Boolean,
            color: Int
        ): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            builder.append(prefix)
            builder.append(
                SpannableStringUtils.getBuilder(userAgreement)
                    .setUnderline()
                    .setClickSpan(UserAgreementSpan(context))
                    .create()
            )
            builder.append(" 和 ")
            builder.append(
                SpannableStringUtils.getBuilder(userPolicy)
                    .setUnderline()
                    .setClickSpan(PrivacyPolicySpan(context))
                    .create()
            )

            if (includeSuffix) {
                val suffix = context.resources.getString(R.string.user_agree_txt_2)
                builder.append(suffix)
            }

            return builder
        }

        // Stores the token first, then sets the uid as alias through TagAliasOperatorHelper and
        // signs the same uid in to MobclickAgent; uid 42 becomes alias and account "42". User info
        // is not saved here.
        @JvmStatic
        fun onLoginSuccess(context: Context, uid: Int?, newToken:String?) {
            instance?.setToken(newToken)
            val bean = TagAliasOperatorHelper.TagAliasBean()
            bean.action = TagAliasOperatorHelper.ACTION_SET // 设置别名
            bean.isAliasAction = true
            bean.alias = "${uid}"
            TagAliasOperatorHelper.getInstance().handleAction(context, 0, bean)
            MobclickAgent.onProfileSignIn("${uid}")  //  默认以用户ID作账号统计

        }

        // These aliases behave exactly like onLoginSuccess and onLogout.
        @JvmStatic
        fun saveLogin(context: Context, uid: Int?, newToken: String?) = onLoginSuccess(context, uid, newToken)
        @JvmStatic
        fun saveLoginInfo(context: Context, uid: Int?, newToken: String?) = onLoginSuccess(context, uid, newToken)
        @JvmStatic
        fun logout(context: Context) = onLogout(context)

        // Deletes the alias built from the stored user id, signs off analytics, and clears token
        // and user info last. Clearing first would leave the alias text without the id.
        @JvmStatic
        fun onLogout(context: Context) {
            //退出登录，清除别名
            val bean = TagAliasOperatorHelper.TagAliasBean()
            bean.action = TagAliasOperatorHelper.ACTION_DELETE // 删除别名
            bean.isAliasAction = true
            bean.alias = "${instance?.getUserId()}"
            TagAliasOperatorHelper.getInstance().handleAction(context, 0, bean)

            MobclickAgent.onProfileSignOff()//退出
            instance?.setToken(null)
            instance?.setUserInfo(null)
        }
    }


}
