package com.valtetor.dm78.data

import android.content.Context
import com.google.gson.Gson
import com.valtetor.dm78.bean.CollectToysBean
import com.valtetor.dm78.bean.CollectToysMapBean
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.model.UserInfo
import com.valtetor.dm78.model.settting.SettingModel
import com.valtetor.dm78.system.DataCenter
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * What the screens read about the current session: the login check, the forum user and settings
 * and the reminder switches kept by DataCenter, and the toys the user collected, which are kept in
 * the preferences as JSON keyed by toy id.
 */
class SessionCache private constructor() {

    private val gson = Gson()

    /**
     * The forum user of the last login, or null when there is none.
     */
    val userInfo: UserInfo?
        get() = DataCenter.getTDCenter().userInfo

    /**
     * The forum settings saved by the last settings request, or null when there are none.
     */
    val setting: SettingModel?
        get() = DataCenter.getTDCenter().setting

    /**
     * True when a user is logged in. Otherwise the login screen is opened and false is returned.
     */
    fun checkLogin(context: Context?): Boolean {
        if (AccountManager.getInstance()?.isLoggedIn() == true) {
            return true
        }
        DIntent.showLoginActivity(context)
        return false
    }

    /**
     * Whether the user's score allows mentioning other users.
     */
    fun hasEnoughScore(): Boolean = DataCenter.getTDCenter().canAt()

    fun setReplyNotify(isOn: Boolean) {
        DataCenter.getTDCenter().setReplyReminder(isOn)
    }

    fun setAtNotify(isOn: Boolean) {
        DataCenter.getTDCenter().setAtReminder(isOn)
    }

    fun setFriendNotify(isOn: Boolean) {
        DataCenter.getTDCenter().setFriendReminder(isOn)
    }

    /**
     * Emits the collected toys once, read on the IO thread and delivered on the main thread; the
     * map is empty, never null, when nothing was collected.
     */
    fun loadCollectToys(): Observable<CollectToysMapBean> =
        Observable.fromCallable { readCollectToys() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Adds the toy, or replaces the one with the same id.
     */
    @Synchronized
    fun updateCollectToy(bean: CollectToysBean) {
        val toys = readCollectToys()
        toys.map!![bean.id.toString()] = bean
        saveCollectToys(toys)
    }

    @Synchronized
    fun removeCollectToy(bean: CollectToysBean) {
        val toys = readCollectToys()
        toys.map!!.remove(bean.id.toString())
        saveCollectToys(toys)
    }

    @Synchronized
    private fun readCollectToys(): CollectToysMapBean {
        val json: String? = DmSpUtils.sp().getString(COLLECT_TOYS_KEY, "")
        val toys = (if (json.isNullOrEmpty()) null else gson.fromJson(json, CollectToysMapBean::class.java))
            ?: CollectToysMapBean()
        if (toys.map == null) {
            toys.map = HashMap()
        }
        return toys
    }

    private fun saveCollectToys(toys: CollectToysMapBean) {
        DmSpUtils.sp().putString(COLLECT_TOYS_KEY, gson.toJson(toys))
    }

    companion object {

        private const val COLLECT_TOYS_KEY = "collect_toys"

        private val instance = SessionCache()

        /**
         * The one instance, also under the names some screens use: tag, getTag() and
         * peekInstance().
         */
        @JvmStatic
        fun getInstance(): SessionCache = instance

        @JvmStatic
        fun peekInstance(): SessionCache = instance

        @JvmField
        val tag: SessionCache = instance

        @JvmStatic
        fun getTag(): SessionCache = instance
    }
}
