/*
 * Sends the app's server requests as RxJava 1 chains that run on the IO scheduler, deliver on the
 * Android main thread, and hand results to a RequestHelper's transformer and subscriber. Most
 * request methods call one endpoint on the shared ApiService held by the companion object, compose
 * it with wrapWithSchedulers (or ApiClient.requester's version) and subscribe at once, so the
 * request starts as soon as the method is called. Cached requests go through fetchWithCache and
 * buildCacheObservable, which ask ModelCacheManager for an entry by key, hand it a RemoteSource
 * that calls the service, and parse each JSON entry with Gson. Some methods merge sources:
 * getCommunityList and getRecommendations zip two streams into one bean, getHomeConfig
 * concatenates a stored config with a network copy, and getSearchData picks an endpoint by search
 * type. Instances have no fields of their own; they all share the companion's service.
 */
package com.valtetor.dm78.api

import com.valtetor.dm78.bean.base.BaseBeanList
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import android.Manifest
import android.content.Context
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.valtetor.dm78.bean.AdverEntity
import com.valtetor.dm78.bean.AliPayOrderResponse
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean
import com.valtetor.dm78.bean.ChatRecordResBean
import com.valtetor.dm78.bean.CheckVerifyCodeResponseBean
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CommunityListCombineBean
import com.valtetor.dm78.bean.CtCommentBean
import com.valtetor.dm78.bean.CtScoreBean
import com.valtetor.dm78.bean.EmptyRequestBean
import com.valtetor.dm78.bean.ExerciseBean2
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.GoScoreResponseBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.LetterNotifyResBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.bean.NotProguard
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.bean.PicLocalInfoBean
import com.valtetor.dm78.bean.PointExRecordResBean
import com.valtetor.dm78.bean.PointExResBean
import com.valtetor.dm78.bean.PointRewardResBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.RecomdBean
import com.valtetor.dm78.bean.RecomdCombineBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.SendChatMsgResBean
import com.valtetor.dm78.bean.SignInDataResBean
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.bean.UserFollowFansListBean
import com.valtetor.dm78.bean.UserFollowResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.bean.base.BaseBean
import com.valtetor.dm78.bean.UserMedalBean
import com.valtetor.dm78.bean.UserVipInfoResponse
import com.valtetor.dm78.bean.VerifyPhoneNumResponseBean
import com.valtetor.dm78.bean.enum_.PageType
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.cache.CacheKeys
import com.valtetor.dm78.cache.ModelCacheManager
import com.valtetor.dm78.cache.RemoteSource
import com.valtetor.dm78.utils.PermissionCenter
import com.valtetor.dm78.utils.RequestUtils
import com.valtetor.dm78.utils.ToastUtil
import com.yanzhenjie.permission.PermissionListener

import okhttp3.RequestBody

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 统一API请求仓库类
 * 封装所有网络请求方法，管理服务实例，统一缓存处理和错误回调
 */
@NotProguard
class ServiceRepository {

    /**
     * Holds the one ApiService that every instance of this class uses, so creating more
     * ServiceRepository objects never creates more services.
     */
    companion object {
        // region 服务实例初始化
        private val services: ApiService

        /**
         * Runs once, when the class is first initialized, before any request method can reach
         * services. The secondary, quaternary and tertiary getters are called only for their
         * effect inside ApiClient; their return values are not kept here.
         */
        init {
            // 其余服务实例随主服务一同初始化
            ApiClient.getSecondaryApiService()
            ApiClient.getQuaternaryApiService()
            // services is a val with no initializer, so this is its only assignment and it must
            // happen inside init.
            services = ApiClient.getApiService()
            ApiClient.getTertiaryApiService()
        }
    }

    // region 通用缓存管理方法
    /**
     * 通用缓存加载方法
     * @param key 缓存键
     * @param clazz 目标类型Class对象
     * @param fromMemory 是否从内存加载
     * @param fromDisk 是否从磁盘加载
     * @param source 远程数据源
     * @param helper 请求助手
     */
    private fun <T> fetchWithCache(
        key: String,
        clazz: Class<T>,
        fromMemory: Boolean,
        fromDisk: Boolean,
        source: RemoteSource<T>,
        helper: RequestHelper<T>
    ) {
        // Composes with ApiClient.requester's wrapWithSchedulers rather than this class's own
        // method, then subscribes immediately, so the cache lookup starts when fetchWithCache is
        // called and every parsed value reaches helper's subscriber.
        buildCacheObservable(key, clazz, fromMemory, fromDisk, source)
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 构建缓存Observable
     * @param key 缓存键
     * @param clazz 目标类型
     * @param fromMemory 是否从内存加载
     * @param fromDisk 是否从磁盘加载
     * @param source 远程数据源
     * @return 缓存Observable
     */
    private fun <T> buildCacheObservable(
        key: String,
        clazz: Class<T>,
        fromMemory: Boolean,
        fromDisk: Boolean,
        source: RemoteSource<T>
    ): Observable<T> {
        // ModelCacheManager decides from the key and the two flags where each entry comes from;
        // source is handed over untouched. Each entry it emits carries a json string, and flatMap
        // turns every such entry into one parsed T, so callers see typed beans rather than cache
        // records.
        return ModelCacheManager.getInstance()
            .load(key, fromMemory, fromDisk, source)
            .flatMap { modelCache ->
                val gson = Gson()
                // A new Gson is built for each emitted entry, and clazz fixes the parse target;
                // for example TotalBoardListResponseBean::class.java yields a
                // TotalBoardListResponseBean.
                Observable.just(gson.fromJson(modelCache.json, clazz))
            }
    }

    /**
     * 在IO线程请求、主线程回调，并套用请求助手的转换
     * @param helper 请求助手
     * @return 转换器
     */
    fun <T> wrapWithSchedulers(helper: RequestHelper<T>): Observable.Transformer<T, T> {
        // subscribeOn moves the subscription, and with it the request, onto the IO scheduler;
        // observeOn moves every later step onto the main thread. Because
        // helper.createTransformer() is composed after observeOn, whatever operators it adds run
        // on the main thread. A fresh Transformer is built on each call, so each request gets its
        // own helper's transformer.
        return Observable.Transformer { observable ->
            observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(helper.createTransformer())
        }
    }
    // endregion

    // region 用户相关接口
    /**
     * 获取用户签到数据
     * @param helper 请求助手
     */
    fun getSignInData(helper: RequestHelper<SignInDataResBean>) {
        // signInDays is read as a property, not called with arguments; the chain is the three-step
        // shape most requests here share: service Observable, wrapWithSchedulers(helper),
        // subscribe with helper.createSubscriber().
        services.signInDays
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取用户商店信息
     * @param userId 用户ID
     * @param helper 请求助手
     */
    fun getStoreUserInfo(userId: String, helper: RequestHelper<StoreUserInfoResponse>) {
        // userId goes unchanged to the service's getDanquUserInfo, and the result is typed as
        // StoreUserInfoResponse for the helper.
        services.getDanquUserInfo(userId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取帖子详情
     * @param threadId 帖子ID
     * @param helper 请求助手
     */
    fun getBoardTopicDetail(threadId: Int, helper: RequestHelper<BoardTopicDetailMsgResponseBean>) {
        // Shares its response bean with getTopicDetail but uses a different endpoint: threadId
        // goes to getBoardDetail.
        services.getBoardDetail(threadId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取话题详情
     * @param topicId 话题ID
     * @param helper 请求助手
     */
    fun getTopicDetail(topicId: Int, helper: RequestHelper<BoardTopicDetailMsgResponseBean>) {
        // Same response bean as getBoardTopicDetail; here topicId is sent to the service's
        // getTopicDetail.
        services.getTopicDetail(topicId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取社区板块列表
     * @param helper 请求助手
     */
    fun getTotalBoardList(helper: RequestHelper<TotalBoardListResponseBean>) {
        // Both cache flags are fixed to true under one constant key, so the board list is always
        // eligible for memory and disk lookups and callers have no way to turn either flag off
        // through this method.
        fetchWithCache(
            CacheKeys.communityBoardListKey,
            TotalBoardListResponseBean::class.java,
            true,
            true,
            object : RemoteSource<TotalBoardListResponseBean>() {
                // The key argument is ignored; the fetch returns the service's boards Observable,
                // which takes no parameters.
                override fun fetch(key: String): Observable<TotalBoardListResponseBean> {
                    return services.boards
                }
            },
            helper
        )
    }
    
    /**
     * 获取话题列表
     * @param tagName 标签名称
     * @param helper 请求助手
     */
    fun getTotalTopicList(tagName: String, helper: RequestHelper<TotalTopicListResponseBean>) {
        // tagName is sent as is, and no cache is consulted for topic lists.
        services.getTopics(tagName)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 签到
     * @param helper 请求助手
     */
    fun signIn(helper: RequestHelper<CommonDataBean>) {
        // Returns a CommonDataBean, the same response type used by comments, reports and blacklist
        // changes in this class.
        services.signIn()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取积分兑换记录
     * @param page 页码
     * @param entityType 实体类型
     * @param helper 请求助手
     */
    fun getPointExRecords(
        page: Int,
        entityType: Int,
        helper: RequestHelper<PointExRecordResBean>
    ) {
        // page and entityType are forwarded in that order to getPointLogs.
        services.getPointLogs(page, entityType)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取积分奖励列表
     * @param helper 请求助手
     */
    fun getPointRewards(helper: RequestHelper<PointRewardResBean>) {
        services.getPointPrizes()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 兑换积分
     * @param rewardId 奖励ID
     * @param helper 请求助手
     */
    fun exchangePoint(rewardId: String, helper: RequestHelper<PointExResBean>) {
        // rewardId is sent as a String, and the PointExResBean result is handed to the helper as
        // is.
        services.exchangePoints(rewardId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 进入评分
     * @param itemId 物品ID
     * @param toAdd 添加参数
     * @param helper 请求助手
     */
    fun requestGoScore(itemId: String?, toAdd: String, helper: RequestHelper<GoScoreResponseBean>) {
        // A null itemId is replaced with "" before the call, so scoreCt always gets a non-null
        // first argument; toAdd passes through. For example requestGoScore(null, "1", h) sends
        // ("", "1").
        services.scoreCt(itemId ?: "", toAdd)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取评论列表
     * @param id ID
     * @param page 页码
     * @param helper 请求助手
     */
    fun getCtComments(id: Int, page: Int, helper: RequestHelper<CtCommentBean>) {
        // getCtComments and getCtScores take the same (id, page) pair and differ only in endpoint
        // and response bean.
        services.getCtComments(id, page)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取评分列表
     * @param id ID
     * @param page 页码
     * @param helper 请求助手
     */
    fun getCtScores(id: Int, page: Int, helper: RequestHelper<CtScoreBean>) {
        services.getCtScores(id, page)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 通过用户ID登录
     * @param userId 用户ID
     * @param phoneNumVerCode 手机验证码
     * @param helper 请求助手
     */
    fun loginByUserId(
        userId: Long,
        phoneNumVerCode: String,
        helper: RequestHelper<LoginResponseBean>
    ) {
        // userId and phoneNumVerCode go to loginWithMobile, and the LoginResponseBean result flows
        // to the helper.
        services.loginWithMobile(userId, phoneNumVerCode)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 通过手机验证码登录
     * @param imgVerCode 图片验证码
     * @param phoneNum 手机号
     * @param phoneNumVerCode 手机验证码
     * @param helper 请求助手
     */
    fun register(
        imgVerCode: String,
        phoneNum: String,
        phoneNumVerCode: String,
        helper: RequestHelper<LoginResponseBean>
    ) {
        // The arguments reach registerWithMobile in the order they arrive: image code, phone
        // number, SMS code.
        services.registerWithMobile(imgVerCode, phoneNum, phoneNumVerCode)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 通过账号登录
     * @param username 用户名
     * @param password 密码
     * @param helper 请求助手
     */
    fun login(username: String, password: String, helper: RequestHelper<LoginResponseBean>) {
        // username and password are forwarded to the service's updatePassword, and the result is
        // read as a LoginResponseBean.
        services.updatePassword(username, password)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 使用Token登录
     * @param longToken 长Token
     * @param helper 请求助手
     */
    fun loginByToken(longToken: String, helper: RequestHelper<LoginResponseBean>) {
        // longToken is the only credential sent, and no cache is consulted.
        services.loginWithToken(longToken)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 修改用户名
     * @param username 新用户名
     * @param helper 请求助手
     */
    fun passwordLogin(username: String, helper: RequestHelper<LoginResponseBean>) {
        // Sends username to updateUsername and expects a LoginResponseBean back.
        services.updateUsername(username)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 检查验证码
     * @param userId 用户ID
     * @param verifyCode 验证码
     * @param helper 请求助手
     */
    fun checkVerifyCode(userId: Long, verifyCode: String, helper: RequestHelper<CheckVerifyCodeResponseBean>) {
        // userId is a Long here, as in loginByUserId and bindMobile.
        services.checkVerifyCode(userId, verifyCode)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 验证手机号
     * @param phoneNum 手机号
     * @param verifyCode 验证码
     * @param helper 请求助手
     */
    fun verifyPhoneNum(phoneNum: Long, verifyCode: String?, helper: RequestHelper<VerifyPhoneNumResponseBean>) {
        // verifyCode may be null and is passed through as null; phoneNum is a Long here, while
        // register takes it as a String.
        services.verifyPhoneNum(phoneNum, verifyCode)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取图片验证码
     * @param helper 请求助手
     */
    fun getImgVerifyCode(helper: RequestHelper<ImgVerifyCodeBean>) {
        // Takes no arguments; the ImgVerifyCodeBean result goes straight to the helper.
        services.getImgVerifyCode()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 微信登录
     * @param code 微信授权码
     * @param helper 请求助手
     */
    fun loadStoreUserInfo(code: String, helper: RequestHelper<LoginResponseBean>) {
        // code is sent to loginWithWechat, and the result is read as a LoginResponseBean.
        services.loginWithWechat(code)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 第三方登录
     * @param openId 第三方OpenId
     * @param nickName 昵称
     * @param avaUrl 头像URL
     * @param helper 请求助手
     */
    fun resetPassword(openId: String, nickName: String, avaUrl: String, helper: RequestHelper<LoginResponseBean>) {
        // openId, nickName and avaUrl are passed positionally to the service's resetPassword.
        services.resetPassword(openId, nickName, avaUrl)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 社交登录
     * @param socialType 社交类型
     * @param avaUrl 头像URL
     * @param nickname 昵称
     * @param helper 请求助手
     */
    fun loginBySocial(socialType: String, avaUrl: String, nickname: String, helper: RequestHelper<LoginResponseBean>) {
        // socialType, avaUrl and nickname reach bindThirdRegister in the same order.
        services.bindThirdRegister(socialType, avaUrl, nickname)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 更新用户资料
     * @param username 用户名
     * @param password 密码
     * @param gender 性别
     * @param vCode 验证码
     * @param email 邮箱
     * @param helper 请求助手
     */
    fun loginByPhone(
        username: String,
        password: String,
        gender: Int?,
        vCode: String?,
        email: String?,
        helper: RequestHelper<LoginResponseBean>
    ) {
        // gender, vCode and email are nullable and pass through unchanged; username and password
        // are required.
        services.loginWithUsername(username, password, gender, vCode, email)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 绑定手机号
     * @param userId 用户ID
     * @param phone 手机号
     * @param helper 请求助手
     */
    fun bindMobile(
        userId: Long,
        phone: String,
        helper: RequestHelper<LoginResponseBean>
    ) {
        services.bindMobile(userId, phone)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 发送验证码
     * @param smsType 验证码类型
     * @param phoneNum 手机号
     * @param token 令牌
     * @param helper 请求助手
     */
    fun submitCommonData(smsType: Long, phoneNum: String, token: String, helper: RequestHelper<CommonDataBean>) {
        // smsType, phoneNum and token are forwarded to sendVerifyCode, and the response is a
        // CommonDataBean.
        services.sendVerifyCode(smsType, phoneNum, token)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 解绑微信账号
     * @param helper 请求助手
     */
    fun logout(helper: RequestHelper<CommonDataBean>) {
        // Calls the service's unbindWechat with no arguments.
        services.unbindWechat()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 实名认证可选的证件类型
     * @param helper 请求助手
     */
    fun getRealNameConfig(helper: RequestHelper<BaseBean<UserRealNameConfig>>) {
        // The helper's type wraps the payload in BaseBean, so the subscriber receives the envelope
        // and reads UserRealNameConfig out of it.
        services.getRealNameConfig()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 提交实名认证
     * @param uid 用户ID
     * @param legalName 真实姓名
     * @param idCard 证件号码
     * @param legalKind 证件类型
     * @param helper 请求助手
     */
    fun submitRealName(uid: Int, legalName: String, idCard: String, legalKind: Int,
                       helper: RequestHelper<CommonDataBean>) {
        // uid, legalName, idCard and legalKind are sent to submitRealName in that order.
        services.submitRealName(uid, legalName, idCard, legalKind)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取广告
     * @param helper 请求助手
     */
    fun getAdvertisement(helper: RequestHelper<AdverEntity>) {
        services.getAdvertisement()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 添加评论
     * @param comment 评论内容
     * @param fid 翻页ID
     * @param viewUrl 查看URL
     * @param page 页码
     * @param helper 请求助手
     */
    fun submitComment(
        comment: String,
        fid: String,
        viewUrl: String,
        page: String,
        helper: RequestHelper<CommonDataBean>
    ) {
        // The service receives the arguments reordered, with the fixed string "ct" in second
        // place: (comment, "ct", page, fid, viewUrl). Scheduling comes from ApiClient.requester
        // rather than this class's wrapWithSchedulers.
        services.addComment(comment, "ct", page, fid, viewUrl)
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 回复帖子
     * @param fid 翻页ID
     * @param page 页码
     * @param comment 评论内容
     * @param helper 请求助手
     */
    fun replyPost(fid: Int, page: String, comment: String, helper: RequestHelper<ReplyPostBean>) {
        // Callers pass the reply's text as page and its pictures' HTML as comment; the two are
        // joined into the one content field.
        services.replyPost(fid, page + comment)
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 提交举报
     * @param type 页面类型
     * @param actionType 操作类型
     * @param id ID
     * @param content 举报内容
     * @param helper 请求助手
     */
    fun reportPost(
        type: PageType,
        actionType: String,
        id: String,
        content: Int,
        helper: RequestHelper<CommonDataBean>
    ) {
        // PageType.buildStrType turns the enum into the string form the endpoint takes;
        // actionType, id and the Int content pass through unchanged.
        services.reportContent(PageType.buildStrType(type), actionType, id, content)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 添加收藏
     * @param page 页面类型
     * @param fId 收藏ID
     * @param helper 请求助手
     */
    fun followPostBoardTopic(page: Int, fId: String, helper: RequestHelper<FollowPostBoardTopicResponseBean>) {
        // page and fId are passed to addFavorite in that order.
        services.addFavorite(page, fId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 关注用户
     * @param subUserId 被关注的用户ID
     * @param helper 请求助手
     */
    fun followUser(subUserId: Int, helper: RequestHelper<UserFollowResponseBean>) {
        services.followUser(subUserId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取用户粉丝列表
     * @param userId 用户ID
     * @param typeFollowers 类型
     * @param pageNum 页码
     * @param helper 请求助手
     */
    fun getFollowFans(
        userId: String,
        typeFollowers: String,
        pageNum: Int,
        helper: RequestHelper<UserFollowFansListBean>
    ) {
        // The page size is fixed at 10 items, so only pageNum changes between calls; scheduling
        // comes from ApiClient.requester's wrapper.
        services.getUserFollowers(userId, typeFollowers, pageNum, 10)
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取用户勋章
     * @param userId 用户ID
     * @param helper 请求助手
     */
    fun requestUserMedals(userId: String, helper: RequestHelper<UserMedalBean>) {
        services.getUserMedals(userId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取心愿物品列表
     * @param userId 用户ID
     * @param pageNum 页码
     * @param tabType 标签类型
     * @param category 分类
     * @param helper 请求助手
     */
    fun getInfoList(
        userId: String,
        pageNum: Int,
        tabType: Int,
        category: Int,
        helper: RequestHelper<InfoListDataResponseBean>
    ) {
        // userId, pageNum, tabType and category go to getUserWishes positionally, with no cache
        // lookup, unlike getInfoListData.
        services.getUserWishes(userId, pageNum, tabType, category)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取资讯列表（带缓存）
     * @param categoryId 分类ID
     * @param tag 标签
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getInfoListData(
        categoryId: Int,
        tag: String,
        pageIndex: Int,
        pageSize: Int,
        shouldRefresh: Boolean,
        helper: RequestHelper<InfoListDataResponseBean>
    ) {
        // The key holds categoryId and tag but not pageIndex or pageSize, so every page of one
        // category and tag maps to the same cache entry.
        val cacheKey = CacheKeys.buildKey(CacheKeys.infoList2Key, categoryId.toString(), tag)
        // pageIndex 1 gives true and pageIndex 2 gives false, so later pages use the disk flag off
        // even though they share the page-1 key.
        val shouldCache = pageIndex == 1
        // shouldRefresh is passed in the fromMemory position and shouldCache in the fromDisk
        // position.
        fetchWithCache(
            cacheKey,
            InfoListDataResponseBean::class.java,
            shouldRefresh,
            shouldCache,
            object : RemoteSource<InfoListDataResponseBean>() {
                override fun fetch(key: String): Observable<InfoListDataResponseBean> {
                    // Captures categoryId, tag, pageIndex and pageSize from the enclosing call;
                    // the key parameter is not used.
                    return services.getInfoListData(categoryId, tag, pageIndex, pageSize)
                }
            },
            helper
        )
    }

    /**
     * 获取分类筛选信息
     * @param id 分类ID
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getClassifyInfo(id: Int, shouldRefresh: Boolean, helper: RequestHelper<ClassifyInfoSelectBean2>) {
        // The key is built from id alone, the disk flag is always true and shouldRefresh sets the
        // memory flag, so classify info for an id is always disk-eligible.
        fetchWithCache(
            CacheKeys.buildKey(CacheKeys.infoClassifyKey, id.toString()),
            ClassifyInfoSelectBean2::class.java,
            shouldRefresh,
            true,
            object : RemoteSource<ClassifyInfoSelectBean2>() {
                override fun fetch(key: String): Observable<ClassifyInfoSelectBean2> {
                    return services.getClassifyInfo(id)
                }
            },
            helper
        )
    }

    /**
     * 获取资讯详情系列列表
     * @param id ID
     * @param shouldRefresh 未使用
     * @param helper 请求助手
     */
    fun getInfoDetailSeries(
        id: Int,
        shouldRefresh: Boolean,
        helper: RequestHelper<InfoDetailZqSeriesListResponseBean>
    ) {
        // Goes straight to the network with no cache lookup.
        services.getInfoDetailSeriesList(id)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取用户信息
     * @param id 用户ID
     * @param helper 请求助手
     * @return 订阅对象
     */
    fun getUserInfo(id: Int, helper: RequestHelper<UserInfo2>): Subscription {
        // Unlike the other request methods, this one returns the Subscription, so the caller can
        // unsubscribe and stop the helper from receiving a result that arrives later.
        return services.getUserInfo(id)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    /**
     * 获取会员信息
     * @param helper 请求助手
     */
    fun getVipInfo(helper: RequestHelper<BaseBean<UserVipInfoResponse>>) {
        // The payload comes wrapped in BaseBean, as in getRealNameConfig.
        services.getVipInfo()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 下会员订单(支付宝)
     * @param helper 请求助手
     */
    fun createVipOrder(helper: RequestHelper<BaseBean<AliPayOrderResponse>>) {
        // Takes no arguments; the order comes back as BaseBean<AliPayOrderResponse>.
        services.createVipOrder()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 获取黑名单
     * @param helper 请求助手
     */
    fun getBlackUsers(helper: RequestHelper<BaseBeanList<Author>>) {
        // The users come back in a BaseBeanList of Author entries.
        services.getBlackUsers()
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 加入黑名单
     * @param uid 用户ID
     * @param helper 请求助手
     */
    fun addBlackUser(uid: Int, helper: RequestHelper<CommonDataBean>) {
        // addBlackUser and removeBlackUser take the same uid and return CommonDataBean; only the
        // endpoint differs.
        services.addBlackUser(uid)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 移出黑名单
     * @param uid 用户ID
     * @param helper 请求助手
     */
    fun removeBlackUser(uid: Int, helper: RequestHelper<CommonDataBean>) {
        services.removeBlackUser(uid)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    // endregion

    // region 帖子与评论相关接口
    /**
     * 获取用户帖子列表
     * @param userId 用户ID
     * @param contentType 内容类型
     * @param sortType 排序类型
     * @param pageIndex 页码
     * @param helper 请求助手
     */
    fun getPostList(
        userId: Int,
        contentType: PageType,
        sortType: Int,
        pageIndex: Int,
        helper: RequestHelper<PostListResponseBean>
    ) {
        // contentType is turned into its string form with PageType.buildStrType, as in reportPost;
        // the other arguments pass through in order.
        services.getUserPosts(
            userId,
            PageType.buildStrType(contentType),
            sortType,
            pageIndex
        )
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 点赞帖子
     * @param postId 帖子ID
     * @param helper 请求助手
     */
    fun likePost(postId: Int, helper: RequestHelper<PostLikeResponseBean>) {
        services.likeThread(postId)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 帖子点赞状态
     * @param tids 帖子ID，逗号分隔
     * @param helper 请求助手
     */
    fun getThreadLikes(tids: String, helper: RequestHelper<BaseBeanList<ImageTextLikeResponseBean>>) {
        // All the post ids travel in one comma-separated string, so the like states of many posts
        // come back in a single request.
        services.getThreadLikes(tids)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 发布帖子
     * @param postId 帖子ID
     * @param viewUrl 查看URL
     * @param comment 评论内容
     * @param photoJson 照片JSON
     * @param title 标题
     * @param summary 摘要
     * @param typeJson 类型JSON
     * @param helper 请求助手
     */
    fun publishPost(
        postId: Int,
        viewUrl: Int,
        comment: String,
        photoJson: String,
        title: String,
        summary: String,
        typeJson: String,
        helper: RequestHelper<CommonDataBean>
    ) {
        // Callers pass the post's text as photoJson and its pictures' HTML as typeJson; the two
        // are joined into the one message field.
        services.publishThread(postId, viewUrl, comment, photoJson + typeJson, title, summary)
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取社区首页
     * @param helper 请求助手
     */
    fun getCommunityHome(helper: RequestHelper<CommunityHomeResponseBean>) {
        // As in getTotalBoardList, both cache flags are fixed true and the key is constant, so the
        // community home is always cache-eligible.
        fetchWithCache(
            CacheKeys.communityHomeKey,
            CommunityHomeResponseBean::class.java,
            true,
            true,
            object : RemoteSource<CommunityHomeResponseBean>() {
                override fun fetch(key: String): Observable<CommunityHomeResponseBean> {
                    // communityIndex is read as a property, and the key argument is ignored.
                    return services.communityIndex
                }
            },
            helper
        )
    }

    /**
     * 获取社区列表并合并置顶帖和普通帖
     * @param fId 父ID
     * @param fId1 第二个父ID
     * @param viewUrl 查看URL
     * @param pageIndex 页码
     * @param sortType 排序类型
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getCommunityList(
        fId: Int?,
        fId1: Int?,
        viewUrl: Int?,
        pageIndex: Int,
        sortType: String,
        shouldRefresh: Boolean,
        helper: RequestHelper<CommunityListCombineBean>
    ) {
        // Pinned posts are requested only when all three hold: first page, sortType "top", and
        // viewUrl 0. For example pageIndex 1, "top", viewUrl 0 fetches up to 100 pinned posts,
        // while pageIndex 2 or a null viewUrl takes the else branch.
        val topObs: Observable<PostListResponseBean.Data> = if (pageIndex == 1 && "top" == sortType && viewUrl != null && viewUrl == 0) {
            // This request passes the caller's sortType and a page size of 100, and goes through
            // toPostListData with isTop true so its posts receive the pinned markers.
            toPostListData(true, services.getThreadList(fId, fId1, viewUrl, sortType, pageIndex, 100))
        } else {
            // The fallback emits exactly one Data with a null list and then completes. zip needs
            // one item from each side before it emits, so a fallback that emitted nothing would
            // leave the combined stream without a result.
            Observable.create<PostListResponseBean.Data> { subscriber -> 
                subscriber.onNext(PostListResponseBean.Data(null))
                subscriber.onCompleted()
            }
        }

        // The key includes fId, fId1, viewUrl and sortType but not pageIndex; null ids reach
        // buildKey as null.
        val cacheKey = CacheKeys.buildKey(CacheKeys.communityListKey, fId?.toString(), fId1?.toString(), viewUrl?.toString(), sortType)
        // Only page 1 sets the disk flag; later pages share the key but leave disk off.
        val fromDisk = pageIndex == 1
        // The regular list is loaded through the cache and then converted with isTop false, so its
        // response code is checked but its posts are not marked as pinned.
        val postListObs: Observable<PostListResponseBean.Data> = toPostListData(
            false,
            buildCacheObservable(cacheKey, PostListResponseBean::class.java, shouldRefresh, fromDisk,
                object : RemoteSource<PostListResponseBean>() {
                    override fun fetch(key: String): Observable<PostListResponseBean> {
                        // The regular list is always requested with sort "new" and page size 10,
                        // whatever sortType the caller passed; sortType affects only the pinned
                        // request and the cache key.
                        return services.getThreadList(fId, fId1, viewUrl, "new", pageIndex, 10)
                    }
                })
        )

        // zip pairs the n-th items of the two streams; when topObs emits one item, only the first
        // postListObs value is combined, giving pinned posts in the first slot and regular posts
        // in the second. An error on either side ends the whole chain with that error.
        Observable.zip(topObs, postListObs) { topData, postListData ->
            CommunityListCombineBean(topData.list, postListData.list)
        }
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 转换帖子列表数据
     * @param isTop 是否置顶
     * @param listObservable 列表Observable
     * @return 转换后的Observable
     */
    fun toPostListData(
        isTop: Boolean,
        listObservable: Observable<PostListResponseBean>
    ): Observable<PostListResponseBean.Data> {
        // Each response is checked and unwrapped in its own inner Observable, so a non-200 code
        // turns into onError on the outer stream instead of a value.
        return listObservable.flatMap<PostListResponseBean.Data> { listBean ->
            Observable.create<PostListResponseBean.Data> { subscriber ->
                if (listBean.code == 200) {
                    // Marking happens only for the pinned request; regular lists pass through
                    // unmarked.
                    if (isTop) {
                        val topPostList = listBean.data?.list
                        if (topPostList != null) {
                            // realListSize reads the same list as size, so both hold the list's
                            // length.
                            val realListSize = listBean.data?.list?.size ?: 0
                            val size = topPostList.size
                            // For a list of 3, index 0 gets isFirstTopElement and index 2 gets
                            // isLastTopElement; a single post gets both flags, and an empty list
                            // marks nothing. The flags are only ever set to true here, never
                            // cleared.
                            for (index in 0 until size) {
                                val mainPostBean = topPostList[index]
                                mainPostBean.isTop = (isTop)
                                if (index == 0) {
                                    mainPostBean.isFirstTopElement = (true)
                                }
                                if (index == realListSize - 1) {
                                    mainPostBean.isLastTopElement = (true)
                                }
                            }
                        }
                    }
                    // The whole data object is emitted with the flags already set on its posts,
                    // and the stream completes after this one value.
                    subscriber.onNext(listBean.data)
                    subscriber.onCompleted()
                } else {
                    // Any code other than 200 becomes an error carrying the server message, ending
                    // the stream.
                    subscriber.onError(Throwable(listBean.message))
                }
            }
        }
    }
    // endregion

    // region 首页相关接口
    /**
     * 获取首页配置
     * @param helper 请求助手
     */
    fun getHomeConfig(helper: RequestHelper<HomeConfigBean.Data>) {
        // 创建本地缓存的Observable
        val localObservable = Observable.create<HomeConfigBean.Data> { subscriber ->
            // 从本地缓存获取配置
            val cachedConfig = AccountManager.getInstance()?.getHomeConfig()
            // 标记为来自本地缓存
            if (cachedConfig != null) {
                // The flatMap below uses isFromLocal to tell this stored value from the network
                // one; it is set on the object getHomeConfig returned.
                cachedConfig.isFromLocal = true
            }
            // Emits even when nothing is stored, so the flatMap below first sees null in that
            // case.
            subscriber.onNext(cachedConfig)
            subscriber.onCompleted()
        }
        
        // 创建远程请求的Observable
        val networkObservable = services.siteConfigs.flatMap<HomeConfigBean.Data> { responseBean ->
            Observable.create<HomeConfigBean.Data> { subscriber ->
                if (responseBean.code == 200) {
                    // Only code 200 yields data; any other code becomes an error, which reaches
                    // the helper after the stored value has already been delivered.
                    subscriber.onNext(responseBean.data)
                    subscriber.onCompleted()
                } else {
                    subscriber.onError(Throwable(responseBean.message))
                }
            }
        }
        
        // 创建合并后的Observable，处理缓存和更新
        Observable.concat(localObservable, networkObservable)
            .flatMap { newConfig ->
                Observable.create<HomeConfigBean.Data> { subscriber ->
                    if (newConfig != null) {
                        // 如果是本地缓存的数据，直接返回
                        if (newConfig.isFromLocal) {
                            // concat subscribes to the network request only after the local
                            // Observable completes, so the stored value always comes first; it is
                            // passed straight through without touching storage.
                            subscriber.onNext(newConfig)
                            subscriber.onCompleted()
                            return@create
                        }
                        
                        // 处理网络返回的新数据
                        val oldConfig = AccountManager.getInstance()?.getHomeConfig()
                        
                        // 检查是否需要更新缓存
                        if (oldConfig == null || oldConfig != newConfig) {
                            // The stored config is replaced when there was none or when equals
                            // reports a difference, so an unchanged response causes no write.
                            AccountManager.getInstance()?.setHomeConfig(newConfig)
                        }
                        
                        // 如果之前没有本地数据，也需要返回新数据
                        // 如果已经返回过本地数据，就不再重复返回
                        if (oldConfig == null) {
                            // Trace: with nothing stored, the subscriber gets null from the local
                            // branch and then the network config; with a stored config, it gets
                            // only the stored one, and a differing network copy is saved for the
                            // next call.
                            subscriber.onNext(newConfig)
                        }
                        // Completing without onNext is how the network result is dropped when a
                        // stored value was already delivered.
                        subscriber.onCompleted()
                    } else {
                        // 本地缓存为空时返回null
                        subscriber.onNext(null)
                        // Reached for a null stored value and also for a null network data
                        // payload; in both cases the subscriber receives null.
                        subscriber.onCompleted()
                    }
                }
            }
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取首页优惠区域列表
     * @param currentPage 当前页
     * @param fromCache 是否来自缓存
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getHomeZqList(
        currentPage: Int,
        fromCache: Int,
        shouldRefresh: Boolean,
        helper: RequestHelper<HomeZqCommonBean>
    ) {
        // One cache entry per page: currentPage is the only part added to the key.
        val cacheKey = CacheKeys.buildKey(CacheKeys.goodEvaluationChildKey, currentPage.toString())
        // fromCache 1 turns the disk flag on and any other value turns it off; the same Int is
        // also sent to the server below.
        val shouldCache = fromCache == 1
        fetchWithCache(
            cacheKey,
            HomeZqCommonBean::class.java,
            shouldRefresh,
            shouldCache,
            object : RemoteSource<HomeZqCommonBean>() {
                override fun fetch(key: String): Observable<HomeZqCommonBean> {
                    // The first argument is a fixed 3 and the page size a fixed 10; only
                    // currentPage and fromCache come from the caller.
                    return services.getHomePosts(3, currentPage, fromCache, 10)
                }
            },
            helper
        )
    }
    
    /**
     * 获取首页优惠区域详情
     * @param currentPage 当前页
     * @param fromCache 是否来自缓存
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getHomeZqDetail(
        currentPage: Int,
        fromCache: Int,
        shouldRefresh: Boolean,
        helper: RequestHelper<HomeZqCommonBean>
    ) {
        // Keyed per page under homeZqCommonKey, a different key from getHomeZqList even though
        // both return HomeZqCommonBean.
        val cacheKey = CacheKeys.buildKey(CacheKeys.homeZqCommonKey, currentPage.toString())
        // Same rule as getHomeZqList: only fromCache == 1 sets the disk flag.
        val shouldCache = fromCache == 1
        fetchWithCache(
            cacheKey,
            HomeZqCommonBean::class.java,
            shouldRefresh,
            shouldCache,
            object : RemoteSource<HomeZqCommonBean>() {
                override fun fetch(key: String): Observable<HomeZqCommonBean> {
                    // getRecommendations calls this endpoint for its list too, with currentPage 0
                    // and fromCache 1 and under its own key.
                    return services.getHomeRecommend(currentPage, fromCache, 10)
                }
            },
            helper
        )
    }
    
    /**
     * 获取消息通告列表
     * @param currentPage 当前页
     * @param pageMax 最大页数
     * @param tabType 标签类型
     * @param fromCache 是否来自缓存
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getNewsExpress(
        currentPage: Int,
        pageMax: Int,
        tabType: Int,
        fromCache: Int,
        shouldRefresh: Boolean,
        helper: RequestHelper<NewsExpressBean>
    ) {
        // The key includes currentPage, pageMax and tabType, so each combination has its own
        // entry; fromCache is left out of it.
        val cacheKey = CacheKeys.buildKey(CacheKeys.newsExpressListKey, currentPage.toString(), pageMax.toString(), tabType.toString())
        val shouldCache = fromCache == 1
        fetchWithCache(
            cacheKey,
            NewsExpressBean::class.java,
            shouldRefresh,
            shouldCache,
            object : RemoteSource<NewsExpressBean>() {
                override fun fetch(key: String): Observable<NewsExpressBean> {
                    // fromCache is sent to the server as well, and the last argument is a fixed
                    // 10.
                    return services.getNews(currentPage, pageMax, tabType, fromCache, 10)
                }
            },
            helper
        )
    }
    
    /**
     * 获取运动列表
     * @param fromCache 是否来自缓存
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getExerciseList(
        fromCache: Int,
        shouldRefresh: Boolean,
        helper: RequestHelper<ExerciseBean2>
    ) {
        // One constant key, so the exercise list is stored as a single entry.
        val cacheKey = CacheKeys.homeExercise2Key
        val shouldCache = fromCache == 1
        fetchWithCache(
            cacheKey,
            ExerciseBean2::class.java,
            shouldRefresh,
            shouldCache,
            object : RemoteSource<ExerciseBean2>() {
                override fun fetch(key: String): Observable<ExerciseBean2> {
                    // Only fromCache and a fixed 10 are sent; the key argument is ignored.
                    return services.getActivities(fromCache, 10)
                }
            },
            helper
        )
    }
    
    /**
     * 获取首页推荐数据
     * @param shouldRefresh 是否刷新
     * @param helper 请求助手
     */
    fun getRecommendations(shouldRefresh: Boolean, helper: RequestHelper<RecomdCombineBean>) {
        // The banner, promotion and activity come from one cached call and the recommendation list
        // from another; both are always disk-eligible, and shouldRefresh sets the memory flag for
        // both.
        val bannerObs = buildCacheObservable(
            CacheKeys.homeRecommKey,
            RecomdBean::class.java,
            shouldRefresh,
            true,
            object : RemoteSource<RecomdBean>() {
                override fun fetch(key: String): Observable<RecomdBean> {
                    return services.homeIndex
                }
            }
        )
            .flatMap { responseData ->
                Observable.create<RecomdCombineBean> { subscriber ->
                    if (200 == responseData.code) {
                        val data = responseData.data
                        // The list slot is left null here; the zip below takes the list from the
                        // second stream.
                        subscriber.onNext(RecomdCombineBean(data?.banner, data?.promotion, data?.activity, null))
                        subscriber.onCompleted()
                    } else {
                        // A non-200 code fails the banner stream, and with it the zipped result.
                        subscriber.onError(Exception(responseData.message))
                    }
                }
            }
            
        val listObs = buildCacheObservable(
            CacheKeys.homeRecommListKey,
            HomeZqCommonBean::class.java,
            shouldRefresh,
            true,
            object : RemoteSource<HomeZqCommonBean>() {
                override fun fetch(key: String): Observable<HomeZqCommonBean> {
                    // Page 0, fromCache 1 and size 10, cached under homeRecommListKey rather than
                    // the per-page key getHomeZqDetail uses.
                    return services.getHomeRecommend(0, 1, 10)
                }
            }
        )
            .flatMap { responseData ->
                Observable.create<RecomdCombineBean> { subscriber ->
                    if (200 == responseData.code) {
                        // The list is copied into a new mutable list; a null data or list gives
                        // null.
                        val data = responseData.data?.list?.toMutableList()
                        // Only the list slot is filled; the banner fields come from the other
                        // stream.
                        subscriber.onNext(RecomdCombineBean(null, null, null, data))
                        subscriber.onCompleted()
                    } else {
                        subscriber.onError(Exception(responseData.message))
                    }
                }
            }

        // zip waits for one item from each side and builds the final bean from the banner stream's
        // first three fields and the list stream's list. If either stream fails, the helper gets
        // that error and no partial bean.
        Observable.zip(bannerObs, listObs) { bannerData, listData ->
            RecomdCombineBean(bannerData.bannerList, bannerData.promotion, bannerData.activity, listData.zqCommonList)
        }
            .compose(ApiClient.requester.wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    // endregion

    // region 搜索相关接口
    /**
     * 执行搜索操作
     * @param keywords 关键词
     * @param searchType 搜索类型
     * @param sortType 排序类型
     * @param categoryId 分类ID
     * @param pageIndex 页码
     * @param helper 请求助手
     */
    fun getSearchData(
        keywords: String,
        searchType: String,
        sortType: Int?,
        categoryId: Int?,
        pageIndex: Int,
        helper: RequestHelper<List<MultiItemEntity>>
    ) {
        // Stays null when searchType matches none of the branches below.
        var observable: Observable<List<MultiItemEntity>>? = null

        // searchType is matched as an exact string and is also sent to the chosen endpoint. Every
        // branch asks for 10 results per page and maps the response through
        // toSearchResultObservable, so the helper receives a List<MultiItemEntity> whatever the
        // type.
        when (searchType) {
            "item" -> {
                observable = services.searchItems(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "news" -> {
                observable = services.searchNews(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "recommend" -> {
                observable = services.searchRecommends(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "thread" -> {
                // Only thread search sends sortType and categoryId; the other branches leave them
                // out.
                observable = services.searchPosts(keywords, searchType, sortType, categoryId, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "series" -> {
                observable = services.searchSeries(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "user" -> {
                observable = services.searchUsers(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "review" -> {
                observable = services.searchReviews(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
            "factory" -> {
                observable = services.searchFactories(keywords, searchType, pageIndex, 10)
                    .flatMap { data -> 
                        toSearchResultObservable(data.code, data.data?.list, data.message)
                    }
            }
        }
        
        // With an unmatched searchType, for example "video", nothing is subscribed and the helper
        // receives no callback at all.
        observable?.compose(wrapWithSchedulers(helper))?.subscribe(helper.createSubscriber())
    }
    
    /**
     * 将搜索结果转换为Observable
     * @param code 响应码
     * @param baseEntities 实体列表
     * @param message 消息
     * @return 转换后的Observable
     */
    fun toSearchResultObservable(
        code: Int,
        baseEntities: List<MultiItemEntity>?,
        message: String?
    ): Observable<List<MultiItemEntity>> {
        // Success is judged against ResultCodes.successCode rather than the literal 200 used
        // elsewhere in this class.
        return Observable.create<List<MultiItemEntity>> { subscriber ->
            if (ResultCodes.successCode == code) {
                // A null list becomes an empty ArrayList, so a successful search with no hits
                // still delivers one value.
                subscriber.onNext(baseEntities ?: ArrayList())
                subscriber.onCompleted()
            } else {
                // Any other code fails the stream with the server message.
                subscriber.onError(Exception(message))
            }
        }
    }
    // endregion

    // region 聊天相关接口
    /**
     * 获取信件通知
     * @param pageNum 页码
     * @param pageType 页面类型
     * @param helper 请求助手
     */
    fun getLetterNotify(pageNum: Int, pageType: Int, helper: RequestHelper<LetterNotifyResBean>) {
        // pageNum and pageType are forwarded to getChats in that order.
        services.getChats(pageNum, pageType)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 发送聊天消息
     * @param contentType 内容类型
     * @param jsonContext JSON内容
     * @param helper 请求助手
     */
    fun sendChatMsg(contentType: String, jsonContext: String, helper: RequestHelper<SendChatMsgResBean>) {
        // jsonContext is passed as a plain string; building its JSON is up to the caller.
        services.sendChatMessage(contentType, jsonContext)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 删除聊天记录
     * @param userId 用户ID
     * @param helper 请求助手
     */
    fun getCommonData(userId: Int, helper: RequestHelper<CommonDataBean>) {
        // Calls deleteChat with userId and a new EmptyRequestBean as the body.
        services.deleteChat(userId, EmptyRequestBean())
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }

    /**
     * 以空请求体提交指定ID的操作
     * @param id ID
     * @param helper 请求助手
     */
    fun deletePost(id: Int, helper: RequestHelper<CommonDataBean>) {
        // Sends id with a new EmptyRequestBean body to postWithEmptyBody.
        services.postWithEmptyBody(id, EmptyRequestBean())
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取聊天记录
     * @param jsonVal JSON值
     * @param pageNum 页码
     * @param pageMax 最大页数
     * @param helper 请求助手
     */
    fun getChatRecords(
        jsonVal: String,
        pageNum: Int,
        pageMax: Int,
        helper: RequestHelper<ChatRecordResBean>
    ) {
        // jsonVal, pageNum and pageMax pass through to getChatRecords in order.
        services.getChatRecords(jsonVal, pageNum, pageMax)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    
    /**
     * 获取信件群发
     * @param pageNum 页码
     * @param pageMax 最大页数
     * @param helper 请求助手
     */
    fun requestNotifyMessages(pageNum: Int, pageMax: Int, helper: RequestHelper<NotifyMsgBean2>) {
        services.getNotifies(pageNum, pageMax)
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    // endregion

    // region 通知与心跳相关接口
    /**
     * 获取心跳消息
     * @param helper 请求助手
     */
    fun requestMsgHeart(helper: RequestHelper<MsgHeartResponseBean>) {
        // heartMessages is read as a property; each call makes one request, so any repeated
        // polling has to be driven by the caller.
        services.heartMessages
            .compose(wrapWithSchedulers(helper))
            .subscribe(helper.createSubscriber())
    }
    // endregion

    // region 文件上传相关接口
    /**
     * 上传头像
     * @param context 上下文
     * @param urlList URL列表
     * @param helper 请求助手
     */
    fun uploadAvatar(
        context: Context?,
        urlList: List<PicLocalInfoBean>,
        helper: RequestHelper<UploadAvatarBean>
    ) {
        // 创建一个权限申请回调
        val callback = object : PermissionListener {
            // 获取权限成功的回调
            override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                // The part map is created empty, so the upload carries only the file parts.
                val requestBody: MutableMap<String, RequestBody> = HashMap<String, RequestBody>()
                // filesToMultipartList runs here, on whatever thread delivers onSucceed, before
                // subscribeOn takes effect; only the upload request itself runs on the IO
                // scheduler. Each PicLocalInfoBean becomes a part under the field name "file".
                services.uploadAvatar(requestBody, RequestUtils.filesToMultipartList(urlList, "file"))
                    .map { data -> 
                        data
                    }
                    .compose(wrapWithSchedulers(helper))
                    .subscribe(helper.createSubscriber())
            }

            // 获取权限失败的回调
            override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                // On denial the user sees a toast, and the helper receives no callback.
                ToastUtil.showShortToast("上传失败,获取SD卡权限失败!")
            }
        }
        
        // 使用权限中心申请文件写入权限
        if (context != null) {
            // Asks for WRITE_EXTERNAL_STORAGE with request code 1001. If context is null, no
            // permission is requested and neither callback runs, so nothing is uploaded and the
            // helper is not notified.
            PermissionCenter.manager.applyPermission(
                1001,
                context,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                callback
            )
        }
    }
    // endregion
}
