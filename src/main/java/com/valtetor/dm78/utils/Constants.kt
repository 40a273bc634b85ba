package com.valtetor.dm78.utils

import android.os.Environment
import com.valtetor.dm78.bean.HomePopupsList
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.ZqBean
import com.valtetor.dm78.bean.domain.GachaStoreDomainState

/**
 * 常量：Intent 的 key、SharedPreferences 的 key、网址、专区表，以及几个全局状态。
 * Not the same class as com.valtetor.dm78.system.Constants, which the older screens use; the names
 * both declare (SHARED_PATH, TOKEN, HEART, TOPIC_ID, BOARD_ID, FRIEND_JSON, MESSAGE_RELATION,
 * MESSAGE_RELATION_TITLE) have the same values in both, so both generations share the stored data.
 */
object Constants {

    // region SharedPreferences：文件名和 key

    /** SharedPreferences 文件名（DmSpUtils） */
    const val SHARED_PATH = "app_share"
    /** 登录 token */
    const val TOKEN = "TOKEN"
    /** 消息心跳数据（JSON） */
    const val HEART = "HEART"
    /** 用户是否同意了用户协议和隐私政策 */
    const val SP_KEY_IS_USER_AGREE = "sp_key_is_user_agree"
    /** 软键盘高度 */
    const val KEYBOARD_HEIGHT = "keyboard_height"
    /** 引导页已显示过时为 "0" */
    const val IS_SHOW_GUIDE = "is_show_guide"
    /** 广告页已显示过时为 "0" */
    const val IS_SHOW_ADVER = "is_show_adver"
    /** 服务器环境：ONLINE、STAGE、OFFLINE 或 CUSTOM（ServerConfig） */
    const val SERVER_STATE = "server_state"
    /** 自定义服务器地址 */
    const val SERVER_CUSTOM_URL = "server_custom_url"
    /** 调试时是否用 https */
    const val DEBUG_USE_HTTPS = "debug_use_https"

    /** 缓存的标签：首页配置存在数据库里，用户信息存在 SharedPreferences 里 */
    object CACHE_TAG {
        const val TAG_HOME_CONFIG = "tag_home_config"
        const val TAG_USER_INFO = "tag_user_info"
    }

    // endregion

    // region Intent 的 key

    const val JUMP_UID = "jump_uid"
    const val JUMP_ZID = "jump_zid"
    const val JUMP_TITLE = "jump_title"
    const val JUMP_USER_INFO = "jump_user_info"
    const val JUMP_GET_TYPE = "jump_get_type"
    const val JUMP_RULE = "jump_rule"
    const val JUMP_FACTORY = "jump_factory"
    /** Also the name of the id in the route "dm78://ct/:id" (RouterUtils). */
    const val JUMP_SINGLE_ITEM_ID = "jump_single_item_id"
    /** Also the name of the id in the route "dm78://post/:id" (RouterUtils). */
    const val JUMP_POST_DETAIL_TID = "jump_post_detail_tid"
    const val JUMP_POST_DETAIL_PID = "jump_post_detail_pid"
    const val JUMP_POST_SHOW_REPLY_DLG = "jump_post_show_reply_dlg"
    const val JUMP_SEARCH_KEY_WORD = "jump_search_key_word"
    const val JUMP_SEARCH_TYPE = "jump_search_type"
    const val JUMP_SEARCH_CATEGORY_FROM_TYPE = "jump_search_category_from_type"
    const val JUMP_BOARD_TOPIC_ID = "jump_board_topic_id"
    const val JUMP_BOARD_TOPIC_TYPE = "jump_board_topic_type"
    const val JUMP_BOARD_TOPIC_KEYWORD = "jump_board_topic_keyword"
    /** 验证码页面参数（JumpVerifyCodeBean 的 JSON） */
    const val JUMP_VERIFY_PAGE_BEAN = "jump_verify_page_bean"
    const val JUMP_TYPE_STORE_TYPE = "jump_type_store_type"
    const val JUMP_TYPE_STORE_SOURCE = "jump_type_store_source"
    const val JUMP_TYPE_STORE_PATH = "jump_type_store_path"
    const val INTENT_EDIT_BOARD = "intent_edit_board"
    const val INTENT_BOARD_CUR_BOARD_STR = "intent_board_cur_board_str"
    const val IS_BINDED_JUMP_PAGE = "is_binded_jump_page"
    const val PHONE_NUM = "phone_num"
    const val FRIEND_JSON = "friend_json"
    const val MESSAGE_RELATION = "message_relation"
    const val MESSAGE_RELATION_TITLE = "message_relation_title"
    const val TOPIC_ID = "topic_id"
    const val BOARD_ID = "board_id"
    const val BOARDER_ENTITY = "boarder_entity"
    const val REPLY_ID = "reply_id"
    const val REPLY_NAME = "reply_name"
    const val COMMENT_TYPE = "comment_type"
    const val FORUM_POST_LIKE_POS = "forum_post_like_pos"
    const val CT_ID = "ct_id"
    const val VOCABULARY_TITLE = "vocabulary_title"
    const val OID = "oid"
    const val FID = "fid"
    const val FEN = "fen"

    // endregion

    // region 请求参数

    /** 回帖时引用被回复的楼层（回帖 JSON 的回复类型） */
    const val ISREPLY = "1"
    /** 换绑手机号的绑定类型 */
    const val BIND_TYPE_PHONE_NUM = "mobile"
    /** 换绑时替换当前手机号 */
    const val IS_REPLACE_CUR_PHONE_REPLACE = 1

    /** 网页分享的平台类型（H5 传来的 shareType） */
    object WEB_SHARE_TYPE {
        const val QQ_FRIEND = "qq_friend"
        const val QQ_QZONE = "qq_qzone"
        const val WECHAT_SESSION = "wechat_session"
        const val WECHAT_TIMELINE = "wechat_timeline"
        const val WEIBO = "weibo"
    }

    /** 网页要打开的原生页面类型（openBaseNativePage 的 type 参数） */
    object WEBVIEW_BASE_NATIVE_TYPE {
        /** 用户主页 */
        const val TYPE_UID = "uid"
        /** 帖子 */
        const val TYPE_TID = "tid"
        /** 论坛版块 */
        const val TYPE_FID = "fid"
        /** 话题 */
        const val TYPE_TOPIC = "topic"
        /** 专区 */
        const val TYPE_ACG_ZQ = "acg_zq"
        /** 外部浏览器打开链接 */
        const val TYPE_URL = "url"
    }

    /** 图片服务器的尺寸后缀：小图换成大图时替换它 */
    object IMG_SUFFIX {
        const val WH_180 = "_180x180"
        const val WH_320 = "_320x320"
        const val WH_1200 = "_1200x1200"
    }

    /** 默认渠道：读不到安装包渠道时用它 */
    const val DEFAULT_CHANNEL = "official"

    // endregion

    // region 网址

    /** 官网，分享的默认站点地址 */
    const val DM_OFFICAL_NET = "http://www.share-site.example/"
    /** 用户协议（与 UserAgreementActivity 读取的页面相同） */
    const val USER_AGREEMENT_URL = "http://agreement.example/protocol.html"
    /** 隐私政策 */
    const val privacyPolicyUrl = "http://agreement.example/privacy.html"

    /** 单品（戳戳）详情的分享链接 */
    @JvmStatic
    fun getCtShareTitleUrl(ctId: Int): String = DM_OFFICAL_NET + "ct/" + ctId

    /** 商城的 app_id（商城页面 getUserInfo 没带 app_id 时用它） */
    const val STORE_ADD_ID = "example_APP"

    /** 当前商城域名环境，测试页面可切换 */
    @JvmField
    var CUR_STORE_STATE = GachaStoreDomainState.ONLINE

    /** 当前环境的商城域名（与 ServerConfig 的 gacha 地址相同） */
    @JvmStatic
    fun getStoreDomain(): String = when (CUR_STORE_STATE) {
        GachaStoreDomainState.OFFLINE -> "https://gacha-v3.dev.shop.example/"
        GachaStoreDomainState.STAGE -> "https://gacha-v3-pre.shop.example/"
        GachaStoreDomainState.ONLINE -> "https://gacha-v3.shop.example/"
    }

    /** 商城页面（StoreActivity 打开），按当前商城域名拼出 */
    object STORE_JUMP_PATH {
        /** 商品详情，后接商品 id */
        val STORE_GOODS_PATH: String get() = getStoreDomain() + "#/goods/"
        /** 一番赏（欧气赏） */
        val STORE_OUQI_PATH: String get() = getStoreDomain() + "#/yifan"
        /** 高达模型 */
        val STORE_GAODA_PATH: String get() = getStoreDomain() + "#/gundam"
        /** 扭蛋 */
        val STORE_EGG_PATH: String get() = getStoreDomain() + "#/egg"
    }

    // endregion

    // region 本地文件

    private val appDir: String
        get() = Environment.getExternalStorageDirectory().path + "/dm78"

    /** 闪屏广告的保存目录（splash.srr） */
    val SPLASH_DIR: String
        get() = "$appDir/splash"

    /** 崩溃日志文件 */
    val CRASH_FILE_ABS_PATH: String
        get() = "$appDir/crash/crash.log"

    /** Directory of the HTTP response cache: ApiClient keeps the cache in its "response" folder. */
    val ZQ_ID: String
        get() = "$appDir/http"

    /** 没有 SD 卡时保存图片得到的路径 */
    const val NO_SDCARD = "no_sdcard"

    // endregion

    // region 专区、首页栏目、搜索 Tab

    /** 厂商（最后一项，id 9） */
    private const val ZQ_ID_FACTORY = 9

    /**
     * 专区，按顺序显示。Ids run 1..9 in order, so an id is also the position in a list that starts
     * with 热门 (id 0); the factory entry is the last one.
     */
    @JvmField
    val ZQ_MAP: LinkedHashMap<Int, ZqBean> = linkedMapOf(
            1 to ZqBean(1, "高达", ""),
            2 to ZqBean(2, "手办", ""),
            3 to ZqBean(3, "模型", ""),
            4 to ZqBean(4, "机甲", ""),
            5 to ZqBean(5, "兵人", ""),
            6 to ZqBean(6, "潮玩", ""),
            7 to ZqBean(7, "特摄", ""),
            8 to ZqBean(8, "食玩", ""),
            ZQ_ID_FACTORY to ZqBean(ZQ_ID_FACTORY, "厂商", "")
    )

    /** 专区，不含厂商：首页的专区栏目 */
    @JvmField
    val ZQ_MAP_NO_FACTORY: LinkedHashMap<Int, ZqBean> =
            LinkedHashMap(ZQ_MAP.filterKeys { it != ZQ_ID_FACTORY })

    /** 首页专区之前的固定栏目，依次对应推荐、新品速递、良心点评三个页面 */
    @JvmField
    val HOME_TITLE_FRONT_MAP: LinkedHashMap<Int, ZqBean> = linkedMapOf(
            0 to ZqBean(0, "推荐", ""),
            1 to ZqBean(1, "新品速递", ""),
            2 to ZqBean(2, "良心点评", "")
    )

    /** 搜索 Tab：类型 -> 标题，按顺序显示，第一个是帖子 */
    @JvmField
    val SEARCH_TAB_MAP_STR: LinkedHashMap<String, String> = linkedMapOf(
            "thread" to "帖子",
            "news" to "资讯",
            "recommend" to "推荐",
            "review" to "评测",
            "item" to "单品",
            "series" to "系列",
            "factory" to "厂商",
            "user" to "用户"
    )

    /** 搜索类型 -> SearchTabType 的 type，也是它在搜索 Tab 中的位置 */
    @JvmField
    val SEARCH_TYPE_MAP_ENUM: Map<String, Int> =
            SEARCH_TAB_MAP_STR.keys.withIndex().associate { it.value to it.index }

    /** 图鉴标签的显示名；没有的标签按原样显示 */
    @JvmField
    val ASSEMBLE_DETAIL_TAGS_MAP: Map<String, String>? = emptyMap()

    /** 随机背景色 */
    @JvmField
    val RANDOM_COLOR_ARRAY = arrayOf("#F8B551", "#7ECEF4", "#F19EC2", "#89C997", "#C490BF", "#FFD86E")

    // endregion

    // region 全局状态

    /** 最近一次的消息心跳数据 */
    @JvmField
    var globalHeartBean: MsgHeartResponseBean.Data? = null

    @JvmStatic
    fun getGlobalHeartBean(): MsgHeartResponseBean.Data? = globalHeartBean

    @JvmStatic
    fun setGlobalHeartBean(bean: MsgHeartResponseBean.Data?) {
        globalHeartBean = bean
    }

    /** 首页弹窗数据 */
    @JvmField
    var mHomePopupsList: HomePopupsList? = null

    /** 帖子点赞、关注后，社区列表下次不用缓存 */
    @JvmField
    var mIsPutPostLike = false
    @JvmField
    var mIsPutPostFollow = false

    /** 头像或昵称改过，我的页面需要刷新 */
    @JvmField
    var refreshMineAvatarOrNickName = false

    /** 是否显示崩溃日志记录窗口 */
    @JvmField
    var isShowCrashRecordPopWindow = false

    /** Mob 隐私协议内容 */
    @JvmField
    var MOB_PRIVACY_CONTENT: String? = null

    /** 是否默认夜间模式：不是时启动即恢复日间主题，设置里也不显示通用设置（夜间模式开关） */
    @JvmField
    val isDefaultOpenNightMode = true

    @JvmStatic
    fun isDefaultOpenNightMode(): Boolean = isDefaultOpenNightMode

    /** 当前版本是否为应用市场审核中的版本 */
    @JvmField
    var isCheckAuditVersion = false

    @JvmStatic
    fun setCheckAuditVersion(checkAuditVersion: Boolean) {
        isCheckAuditVersion = checkAuditVersion
    }

    // endregion

    /** 等待登录成功后执行的回调（LoginUtil.checkLogin 设置，登录页关闭时执行） */
    @JvmField
    var CALLBACK: LoginUtil.ICallBack? = null
}
