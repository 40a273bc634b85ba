/*
 * Reports app analytics to Umeng through MobclickAgent and keeps no state of its own, so its
 * methods can be called in any order. The event methods each build an attribute map and pass it to
 * onEventObject under a fixed event id, while trackBeginPage and trackEndPage report page starts
 * and ends instead. Optional values are mostly left out of the map rather than sent. Methods whose
 * _id is nullable send nothing when it is null. trackChannelSimple gathers the account, channel
 * and app details itself and hands them to trackChannel.
 */
package com.valtetor.dm78.utils

import android.app.Application
import android.content.Context
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.widgets.AppUtils
import com.umeng.analytics.MobclickAgent

/**
 * 友盟统计 : 提供一些常用的友盟统计方法
 */
object StatisticsUtils {

    @JvmStatic
    fun init(application: Application) {
    }

    @JvmStatic fun trackPostDetail(context: Context?, from_value: String) {
        // A single attribute that is always present; the nullable Context goes to onEventObject
        // unchanged.
        val hashMap = linkedMapOf<String, Any>("from" to from_value)
        MobclickAgent.onEventObject(context, "track_post_detail", hashMap)
    }

    fun isDebug() = false

    /**
     * 番表数据统计
     */
    fun trackAcgCategoryFactoryNavPan(context: Context?, _id: Int, from_type: String?) {
        // linkedMapOf keeps attributes in insertion order. The values mix Int and String, so the
        // map type widens to Any. from_type is added only when present.
        val hashMap = linkedMapOf<String, Any>("_id" to _id)
        if (from_type != null) hashMap["from_type"] = from_type
        // _id always comes first, then from_type if given. For example, (12, "home") gives
        // {_id=12, from_type=home}, and (12, null) gives {_id=12}.
        MobclickAgent.onEventObject(context, "track_acg_category", hashMap)
    }

    /**
     * 番表数据统计
     */
    fun trackAcgCategoryFactoryNavTap(context: Context) {
        val hashMap = linkedMapOf<String, Any>()
        // Sends the event id with an empty attribute map; most methods here that take only a
        // Context follow this pattern.
        MobclickAgent.onEventObject(context, "track_acg_category_factory_nav_tap", hashMap)
    }

    /**
     * 沐山的漫评数据统计
     */
    fun trackAcgDetail(context: Context, _id: Int?, from_type: String?) {
        // Nothing is sent for a null _id; the other methods with a nullable _id return early the
        // same way.
        if (_id == null) return
        val hashMap = linkedMapOf<String, Any>("_id" to _id)
        if (from_type != null) hashMap["from_type"] = from_type
        MobclickAgent.onEventObject(context, "track_acg_detail", hashMap)
    }


    /**
     * 沐山的评论管理统计
     */
    fun trackAcgDetailAddComment(context: Context,
                                 id: String?,
                                 pid: String?,
                                 uid: String?) {
        // Unlike most methods here, null ids are not omitted: all three keys are always sent, with
        // a null sent as an empty string. For example, id "7", pid null and uid "3" gives {id=7,
        // pid=, uid=3}.
        val hashMap = linkedMapOf<String, Any>("id" to (id ?: ""), "pid" to (pid ?: ""), "uid" to (uid ?: ""))
        MobclickAgent.onEventObject(context, "track_acg_detail_add_comment", hashMap)
    }


    fun trackAcgDetailAddScore(context: Context, _id: Int?, score: Int, uid: Int?) {
        if (_id == null) return
        // Typed String to Any, the map type onEventObject takes; the optional Int uid fits it.
        val hashMap = linkedMapOf<String, Any>("_id" to _id, "score" to score)
        // uid is added only when known, so the event carries either two or three attributes.
        if (uid != null) hashMap["uid"] = uid

        MobclickAgent.onEventObject(context, "track_acg_detaiil_add_score", hashMap)
    }

    /**
     * 沐山打开评分板统计
     */
    fun trackAcgDetailOpenScore(context: Context, _id: Int?) {
        if (_id == null) return
        val hashMap = linkedMapOf<String, Any>("_id" to _id)

        MobclickAgent.onEventObject(context, "track_acg_detaiil_open_score", hashMap)
    }


    fun trackAcgHomeOuqi(context: Context) {
        MobclickAgent.onEventObject(context, "track_acg_home_ouqi", linkedMapOf())
    }

    /**
     * 单品详情里点“去淘宝”
     */
    fun eventTaobaoCtClick(context: Context, ctId: Int) {
        MobclickAgent.onEventObject(context, "event_taobao_ct_click", linkedMapOf<String, Any>("ct_id" to ctId))
    }

    /**
     * 单品详情里点收藏：收藏后的状态、单品id与设备
     */
    fun eventCtCollectBtnClick(context: Context, isCollected: Boolean, ctId: Int, deviceId: String?) {
        // The Boolean goes in as is, next to the Int ct_id; device_id is added only when non-null,
        // so the map holds two or three entries.
        val map = linkedMapOf<String, Any>("ct_id" to ctId, "collected" to isCollected)
        if (deviceId != null) {
            map["device_id"] = deviceId
        }
        MobclickAgent.onEventObject(context, "event_ct_collect_btn_click", map)
    }

    fun trackAcgHomeTaobao(context: Context) {
        MobclickAgent.onEventObject(context, "track_acg_home_taobao", linkedMapOf())
    }


    fun trackAcgWish(context: Context) {
        MobclickAgent.onEventObject(context, "track_acg_wish", linkedMapOf())
    }

    /**
     * Logs under the tag MTA_page, then starts page tracking for pageName; ctx is not passed on.
     */
    fun trackBeginPage(ctx: Context, pageName: String) {
        TLog.d("MTA_page", "BeginPage=[$pageName]")
        MobclickAgent.onPageStart(pageName)
    }

    /**
     * 记录渠道信息
     */
    fun trackChannel(context: Context, user_id: Int?, user_name: String, channel: String, phone: String, appName: String, packageName: String) {
        val hashMap = linkedMapOf<String, Any>()
        if (user_id != null) {
            hashMap["user_id"] = user_id
        }
        hashMap["user_name"] = user_name
        hashMap["channel"] = channel
        hashMap["phone"] = phone
        hashMap["app_name"] = appName
        hashMap["package_name"] = packageName


        // Keys are inserted in a fixed order, with user_id first only when known. The other five
        // are always sent, empty strings included.
        MobclickAgent.onEventObject(context, "channel_statistics_", hashMap)
    }

    /**
     * 记录渠道信息 简化版
     */
    fun trackChannelSimple(context: Context) {
        // AccountManager.getInstance() may be null. In that case the id stays null, so
        // trackChannel omits user_id, and the name and phone fall back to empty strings.
        val accountIdTemp = AccountManager.getInstance()?.userId
        val userNameTtemp = AccountManager.getInstance()?.userInfo?.username ?: ""
        val channelTemp = Utils.getChannel(context)
        val phoneTemp = AccountManager.getInstance()?.userInfo?.mobile ?: ""
        val appNameTemp = AppUtils.getAppName(context)
        val packageNameTemp = AppUtils.getPackageName(context)
        trackChannel(context, accountIdTemp, userNameTtemp, channelTemp, phoneTemp, appNameTemp, packageNameTemp)
    }

    fun trackCommunityLike(context: Context, articleId: Int) {
        // from is always an empty string here; only id varies between calls.
        val hashMap = linkedMapOf<String, Any>("from" to "", "id" to articleId)

        MobclickAgent.onEventObject(context, "bbs_like_add", hashMap)
    }

    /**
     * Ends the page that trackBeginPage started; both calls must get the same pageName string for
     * them to match.
     */
    fun trackEndPage(ctx: Context, pageName: String) {
        TLog.d("MTA_page", "EndPage=[$pageName]")
        MobclickAgent.onPageEnd(pageName)
    }


    fun trackHomeBannerClick(context: Context) {
        // An empty HashMap sends no attributes, the same effect as the empty linkedMapOf() used
        // elsewhere.
        MobclickAgent.onEventObject(context, "HomeBannerClick", HashMap())
    }

    /**
     * 首页导航栏淘宝绑定统计
     */
    fun trackHomeNavTaobao(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_nav_taobao", linkedMapOf())
    }


    fun trackHomeNewsClick(context: Context) {
        MobclickAgent.onEventObject(context, "play_music", HashMap())
    }

    /**
     * 首页消息制作商筛选按钮点击
     */
    fun trackHomeNewsFactoryFilter(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_news_factory_filter", linkedMapOf())
    }

    /**
     * 首页消息类型筛选按钮点击
     */
    fun trackHomeNewsTypeFilter(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_news_type_filter", linkedMapOf())
    }

    /**
     * 首页消息上下滑动事件统计
     */
    fun trackHomePageScroll(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_page_scroll", linkedMapOf())
    }

    /**
     * 首页粉丝打开页面统计
     */
    fun trackHomePageTapFans(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_page_tap_fans", linkedMapOf())
    }

    /**
     * 首页关注某人打开页面统计
     */
    fun trackHomePageTapFollow(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_page_tap_follow", linkedMapOf())
    }


    /**
     * 首页关注打开页面统计
     */
    fun trackHomePageTapFollows(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_page_tap_follows", linkedMapOf())
    }

    /**
     * 首页打开勋章页面统计
     */
    fun trackHomePageTapMedal(context: Context) {
        MobclickAgent.onEventObject(context, "track_home_page_tap_medal", linkedMapOf())
    }


    fun trackHomeTestClick(context: Context) {
        MobclickAgent.onEventObject(context, "HomeTestItemClick", HashMap())
    }


    fun trackHomeTieClick(context: Context) {
        MobclickAgent.onEventObject(context, "HomeTiePostItemClick", HashMap())
    }

    /**
     * 点击公共舞台 banner 统计
     */
    fun trackInfoBannerClick(context: Context) {
        MobclickAgent.onEventObject(context, "InfoBannerClick", HashMap())
    }

    /**
     * 梦聊子模块的点击统计
     */
    fun trackInfoChildTabClick(context: Context, id: Int, fromStr: String) {
        val hashMap = linkedMapOf<String, Any>("id" to id, "from" to fromStr)
        MobclickAgent.onEventObject(context, "acg_zq", hashMap)
    }

    /**
     * 公共舞台漫评详情分享按钮点击统计
     */
    fun trackInfoDetailShare(context: Context, _id: Int?) {
        if (_id == null) return
        val hashMap = linkedMapOf<String, Any>("_id" to _id)
        MobclickAgent.onEventObject(context, "track_share_from_acg_detail", hashMap)
    }

    /**
     * 小程序的点击统计
     */
    fun trackMiniClick(context: Context, from: String, path: String?) {
        val hashMap = HashMap<String, Any>()
        hashMap["from"] = from
        // id is fixed at 0 for every mini-program click, and path is added only when given. This
        // is a HashMap, so the attributes have no set order.
        hashMap["id"] = 0
        if (path != null) {
            hashMap["path"] = path
        }
        MobclickAgent.onEventObject(context, "mini_program", hashMap)
    }

    /**
     * 帖子详情分享按钮点击统计
     */
    fun trackPostDetailShare(context: Context, _id: Int?) {
        if (_id == null) return
        val hashMap = linkedMapOf<String, Any>("_id" to _id)
        MobclickAgent.onEventObject(context, "track_share_from_post_detail", hashMap)
    }

    /**
     * 加群统计
     */
    fun trackQQGroupClick(context: Context, user_id: Int?, user_name: String) {
        val hashMap = linkedMapOf<String, Any>()
        if (user_id != null) {
            hashMap["user_id"] = user_id
        }
        hashMap["user_name"] = user_name
        MobclickAgent.onEventObject(context, "join_dm_test_qq_group", hashMap)
    }

    /**
     * 搜索漫评详细信息统计
     */
    fun trackSearchDetail(context: Context, searchKeyword: String?, type: String?, interaction: String?) {
        // keyword, type and interaction are each added only when non-null; with all three null the
        // event still goes out with an empty map.
        val hashMap = linkedMapOf<String, Any>()
        if (searchKeyword != null) {
            hashMap["keyword"] = searchKeyword
        }
        if (type != null) {
            hashMap["type"] = type
        }
        if (interaction != null) {
            hashMap["interaction"] = interaction
        }

        MobclickAgent.onEventObject(context, "track_search_result", hashMap)
        // Logged after sending; the template prints null when no keyword was given.
        TLog.d("MTA_page", "搜索关键词统计 searchKeywords=$searchKeyword")

    }

    /**
     * 搜索首页统计
     */
    fun trackSearchHome(context: Context, from_type: String?, keyword: String?) {
        val hashMap = linkedMapOf<String, Any>()

        if (from_type != null) {
            hashMap["from_type"] = from_type
        }
        if (keyword != null) {
            hashMap["keyword"] = keyword
        }
        MobclickAgent.onEventObject(context, "track_search_home", hashMap)
    }

    fun trackSearchHomeClear(context: Context) {
        MobclickAgent.onEventObject(context, "track_search_home_clear", linkedMapOf<String, Any>())
    }

    /**
     * 点击历史记录搜索
     */
    fun trackSearchHomeHistory(context: Context) {
        MobclickAgent.onEventObject(context, "track_search_home_history", linkedMapOf<String, Any>())
    }

    /**
     * 点击热搜词搜索
     */
    fun trackSearchHomeHot(context: Context) {
        MobclickAgent.onEventObject(context, "track_search_home_hot", linkedMapOf<String, Any>())
    }

    /**
     * 统计链接站外跳转标签点击打开商品页面
     */
    fun trackShareDetail(context: Context, info: String?, type: String) {
        // Both info and type are always sent, a null info as an empty string.
        val hashMap = linkedMapOf<String, Any>("info" to (info ?: ""),
            "type" to type)
        MobclickAgent.onEventObject(context, "track_share_detail", hashMap)
    }


    /**
     * 商店点击
     */
    fun trackStoreClick(context: Context, type: String?, source: String?) {
        val hashMap = linkedMapOf<String, Any>()
        if (type != null) {
            hashMap["type"] = type
        }
        if (source != null) {
            hashMap["source"] = source
        }
        // type and source are optional and independent, so either one can be missing from the map.
        MobclickAgent.onEventObject(context, "track_gacha_shop", hashMap)
    }

    /**
     * 沐山统计Tab
     */
    fun trackTabAcg(context: Context) {
        MobclickAgent.onEventObject(context, "track_tab_acg", linkedMapOf<String, Any>())
    }

    /**
     * 沐社统计Tab
     */
    fun trackTabBbs(context: Context) {
        MobclickAgent.onEventObject(context, "track_tab_bbs", linkedMapOf<String, Any>())
    }

    /**
     * 首页统计Tab
     */
    fun trackTabHome(context: Context) {
        MobclickAgent.onEventObject(context, "track_tab_home", linkedMapOf<String, Any>())
    }

    /**
     * 我的统计Tab
     */
    fun trackTabMine(context: Context) {
        MobclickAgent.onEventObject(context, "track_tab_mine", linkedMapOf<String, Any>())
    }


    /**
     * 里面的商品点击统计
     */
    fun trackTaobao(context: Context, taobaoShopPath: String?, taobaoDetailPath: String?) {
        val hashMap = linkedMapOf<String, Any>()
        // Both paths share the key path. When both are given, the detail path is written second
        // and replaces the shop path; when neither is given, the key is absent.
        if (taobaoShopPath != null) {
            hashMap["path"] = taobaoShopPath
        }
        if (taobaoDetailPath != null) {
            hashMap["path"] = taobaoDetailPath
        }

        // uid comes from the account, not from a parameter. It is omitted when there is no
        // AccountManager instance or its userId is null.
        val userId = AccountManager.getInstance()?.userId

        if (userId != null) {
            hashMap["uid"] = userId
        }

        MobclickAgent.onEventObject(context, "track_taobao", hashMap)
    }


    fun trackUserHomePage(context: Context?, _id: Int, from_type: String?) {
        // from_type is added only when present.
        val hashMap = linkedMapOf<String, Any>("_id" to _id)
        if (from_type != null) hashMap["from_type"] = from_type
        MobclickAgent.onEventObject(context, "track_user_home_page", hashMap)
    }

    fun trackWebview(context: Context, fromType: String?, url: String?) {
        // from_type and url are each optional; a call with both null still sends track_webview
        // with an empty map.
        val hashMap = linkedMapOf<String, Any>()

        if (fromType != null)
            hashMap["from_type"] = fromType
        if (url != null)
            hashMap["url"] = url

        MobclickAgent.onEventObject(context, "track_webview", hashMap)
    }

    /**
     * 轮盘信封统计
     */
    fun tractLetter(context: Context?) {
        // Sent with an empty map; the nullable Context is handed to onEventObject as is.
        MobclickAgent.onEventObject(context, "tractLetter", linkedMapOf<String, Any>())
    }
}
