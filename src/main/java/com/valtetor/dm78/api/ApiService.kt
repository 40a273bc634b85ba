package com.valtetor.dm78.api

import com.valtetor.dm78.bean.AdverEntity
import com.valtetor.dm78.bean.AliPayOrderResponse
import com.valtetor.dm78.bean.AssembleDetailEntity
import com.valtetor.dm78.bean.Author
import com.valtetor.dm78.bean.ImageTextLikeResponseBean
import com.valtetor.dm78.bean.BoardTopicDetailMsgResponseBean
import com.valtetor.dm78.bean.ChatRecordResBean
import com.valtetor.dm78.bean.CheckVerifyCodeResponseBean
import com.valtetor.dm78.bean.ClassifyInfoSelectBean
import com.valtetor.dm78.bean.ClassifyInfoSelectBean2
import com.valtetor.dm78.bean.CommitCommentBean
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.bean.CommunityHomeResponseBean
import com.valtetor.dm78.bean.CtCommentBean
import com.valtetor.dm78.bean.CtScoreBean
import com.valtetor.dm78.bean.EmptyRequestBean
import com.valtetor.dm78.bean.ExerciseBean2
import com.valtetor.dm78.bean.FollowPostBoardTopicResponseBean
import com.valtetor.dm78.bean.GoScoreResponseBean
import com.valtetor.dm78.bean.HomeConfigBean
import com.valtetor.dm78.bean.HomeZqCommonBean
import com.valtetor.dm78.bean.ImgVerifyCodeBean
import com.valtetor.dm78.bean.InfoDetailEntity2
import com.valtetor.dm78.bean.InfoDetailZqSeriesListResponseBean
import com.valtetor.dm78.bean.InfoListDataResponseBean
import com.valtetor.dm78.bean.LetterNotifyResBean
import com.valtetor.dm78.bean.LoginResponseBean
import com.valtetor.dm78.bean.UserRealNameConfig
import com.valtetor.dm78.bean.base.BaseBean
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.bean.NewsExpressBean
import com.valtetor.dm78.bean.NotifyMsgBean2
import com.valtetor.dm78.bean.PointExRecordResBean
import com.valtetor.dm78.bean.PointExResBean
import com.valtetor.dm78.bean.PointRewardResBean
import com.valtetor.dm78.bean.PostLikeResponseBean
import com.valtetor.dm78.bean.PostListResponseBean
import com.valtetor.dm78.bean.RecomdBean
import com.valtetor.dm78.bean.ReplyPostBean
import com.valtetor.dm78.bean.SearchAllResponseNewEntity
import com.valtetor.dm78.bean.SearchFactoryResponseBean2
import com.valtetor.dm78.bean.SearchItemResponseBean2
import com.valtetor.dm78.bean.SearchNewsResponseBean2
import com.valtetor.dm78.bean.SearchRecomdResponseBean2
import com.valtetor.dm78.bean.SearchReviewResponseBean
import com.valtetor.dm78.bean.SearchSeriesResponseBean2
import com.valtetor.dm78.bean.SearchUserResponseBean2
import com.valtetor.dm78.bean.SendChatMsgResBean
import com.valtetor.dm78.bean.SignInDataResBean
import com.valtetor.dm78.bean.StoreUserInfoResponse
import com.valtetor.dm78.bean.TotalBoardListResponseBean
import com.valtetor.dm78.bean.TotalTopicListResponseBean
import com.valtetor.dm78.bean.UploadAvatarBean
import com.valtetor.dm78.bean.UserFollowFansListBean
import com.valtetor.dm78.bean.UserFollowResponseBean
import com.valtetor.dm78.bean.UserInfo2
import com.valtetor.dm78.bean.UserMedalBean
import com.valtetor.dm78.bean.UserVipInfoResponse
import com.valtetor.dm78.bean.VerifyPhoneNumResponseBean
import com.valtetor.dm78.bean.base.BaseBeanList
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import rx.Observable

/**
 * The app's server API, relative to the base URL of the Retrofit that creates it (ApiClient).
 * Reads are GETs with query parameters; writes are form POSTs, except the two that carry a JSON
 * body and the multipart uploads. Every reply is a JSON object with code (200 on success),
 * message and data. The login token travels in the X-Client-Token header that HeaderInterceptor
 * adds, so no method takes it.
 *
 * Parameter names are what the callers put in them; where a ServiceRepository wrapper names its
 * parameter otherwise, the name here follows the value its callers pass.
 */
@JvmSuppressWildcards
interface ApiService {

    // region home

    /** The site configuration: home tabs and boards (HomeConfigBean.data). */
    @get:GET("site/configs")
    val siteConfigs: Observable<HomeConfigBean>

    /** Banners, promotions and activities of the home page. */
    @get:GET("home/index")
    val homeIndex: Observable<RecomdBean>

    /** Recommended posts of a tag (0: all), as HomeZqFragment and RecommendFragment page them. */
    @GET("home/recommend")
    fun getHomeRecommend(
        @Query("tagId") tagId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HomeZqCommonBean>

    /** Posts of a kind (3: reviews) and tag, as GoodReviewChildFragment pages them. */
    @GET("home/posts")
    fun getHomePosts(
        @Query("type") type: Int,
        @Query("tagId") tagId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<HomeZqCommonBean>

    /** News of a tag, zone and factory (NewsExpressFragment passes them in this order). */
    @GET("news/list")
    fun getNews(
        @Query("tagId") tagId: Int,
        @Query("zqId") zqId: Int,
        @Query("factoryId") factoryId: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<NewsExpressBean>

    /** Activities (exercises), as FragmentExercise2 pages them. */
    @GET("activity/list")
    fun getActivities(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ExerciseBean2>

    /** The splash advertisement (data.banner). */
    @GET("ad/splash")
    fun getAdvertisement(): Observable<AdverEntity>

    // endregion

    // region community

    @get:GET("community/index")
    val communityIndex: Observable<CommunityHomeResponseBean>

    /** Posts of a board, filtered by type and sub-type; sort is "top" (pinned) or "new". */
    @GET("thread/list")
    fun getThreadList(
        @Query("boardId") boardId: Int?,
        @Query("typeId") typeId: Int?,
        @Query("subTypeId") subTypeId: Int?,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<PostListResponseBean>

    @get:GET("board/list")
    val boards: Observable<TotalBoardListResponseBean>

    @GET("topic/list")
    fun getTopics(@Query("query") tagName: String): Observable<TotalTopicListResponseBean>

    @GET("board/detail")
    fun getBoardDetail(@Query("boardId") boardId: Int): Observable<BoardTopicDetailMsgResponseBean>

    @GET("topic/detail")
    fun getTopicDetail(@Query("topicId") topicId: Int): Observable<BoardTopicDetailMsgResponseBean>

    /** Collects (follows) a board, topic or post; type is PageType.buildStrType. */
    @FormUrlEncoded
    @POST("favorite/add")
    fun addFavorite(@Field("id") id: Int, @Field("type") type: String): Observable<FollowPostBoardTopicResponseBean>

    /** Posts of a user or board of the given PageType string: favorites, replies, threads. */
    @GET("user/posts")
    fun getUserPosts(
        @Query("id") id: Int,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<PostListResponseBean>

    @FormUrlEncoded
    @POST("thread/like")
    fun likeThread(@Field("pid") pid: Int): Observable<PostLikeResponseBean>

    /** Like states (tid, total, me) of the threads whose ids are given, comma-separated. */
    @GET("thread/likes")
    fun getThreadLikes(@Query("tids") tids: String): Observable<BaseBeanList<ImageTextLikeResponseBean>>

    /** Deletes a post; the body is an empty JSON object. */
    @POST("thread/delete")
    fun postWithEmptyBody(@Query("pid") pid: Int, @Body body: EmptyRequestBean): Observable<CommonDataBean>

    /** Replies to a post or comment; content holds the text followed by the images' HTML. */
    @FormUrlEncoded
    @POST("thread/reply")
    fun replyPost(@Field("id") id: Int, @Field("content") content: String): Observable<ReplyPostBean>

    /** Publishes a post; message holds the text followed by the images' HTML. */
    @FormUrlEncoded
    @POST("thread/publish")
    fun publishThread(
        @Field("fid") fid: Int,
        @Field("typeId") typeId: Int,
        @Field("subject") subject: String,
        @Field("message") message: String,
        @Field("extCategory") extCategory: String,
        @Field("extFlag") extFlag: String
    ): Observable<CommonDataBean>

    @FormUrlEncoded
    @POST("report/add")
    fun reportContent(
        @Field("type") type: String,
        @Field("detail") detail: String,
        @Field("reason") reason: String,
        @Field("targetId") targetId: Int
    ): Observable<CommonDataBean>

    // endregion

    // region ct: comments and scores

    /** Comments a ct (idtype "ct") with the ids of the uploaded pictures. */
    @FormUrlEncoded
    @POST("comment/add")
    fun addComment(
        @Field("content") content: String,
        @Field("idtype") idType: String,
        @Field("picIds") picIds: String,
        @Field("cid") cid: String,
        @Field("pid") pid: String
    ): Observable<CommonDataBean>

    /**
     * A ct or kb review: text, the selected types' images, a link, the score (opinion), the
     * comment replied to and its forum; flag is sent only when given.
     */
    @FormUrlEncoded
    @POST("comment/review")
    fun commitComment(
        @Field("message") message: String,
        @Field("idtype") idType: String,
        @Field("images") images: String,
        @Field("link") link: String,
        @Field("opinion") opinion: Int,
        @Field("commentId") commentId: Int,
        @Field("forumId") forumId: Int,
        @Field("flag") flag: Int?
    ): Observable<CommitCommentBean>

    /** Scores a ct (cid) with the stars chosen in GoScoreDialogFragment. */
    @FormUrlEncoded
    @POST("ct/score")
    fun scoreCt(@Field("cid") cid: String, @Field("score") score: String): Observable<GoScoreResponseBean>

    /** The logged-in user's ct comments. */
    @GET("user/ct-comments")
    fun getCtComments(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<CtCommentBean>

    /** The logged-in user's ct scores. */
    @GET("user/ct-scores")
    fun getCtScores(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<CtScoreBean>

    // endregion

    // region info and classify

    @GET("info/list")
    fun getInfoListData(
        @Query("categoryId") categoryId: Int,
        @Query("tag") tag: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<InfoListDataResponseBean>

    /** Classify groups of a zone: 0 hot series and factories, 9 brands by letter. */
    @GET("classify/info")
    fun getClassifyInfo(@Query("id") id: Int): Observable<ClassifyInfoSelectBean2>

    /** The older classify reply: zones and categories of a region. cacheControl is sent when given. */
    @GET("classify/categories")
    fun getClassifyCategories(
        @Query("regionId") regionId: Int,
        @Header("Cache-Control") cacheControl: String?
    ): Observable<ClassifyInfoSelectBean>

    @GET("info/series")
    fun getInfoDetailSeriesList(@Query("zoneId") zoneId: Int): Observable<InfoDetailZqSeriesListResponseBean>

    /** The older series list: one page of the series of a category (cateId) in a region. */
    @GET("info/series-list")
    fun getInfoSeriesList(
        @Query("regionId") regionId: Int,
        @Query("cateId") cateId: Int,
        @Query("page") page: Int
    ): Observable<InfoDetailEntity2>

    /** The older assemble page: a series' header, its tags and one page of the items under a tag. */
    @GET("assemble/detail")
    fun getAssembleDetail(
        @Query("id") id: Int,
        @Query("tagId") tagId: Int,
        @Query("page") page: Int
    ): Observable<AssembleDetailEntity>

    /** Items a user owns or wants (type, UserGetType). */
    @GET("user/wishes")
    fun getUserWishes(
        @Query("uid") uid: String,
        @Query("type") type: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<InfoListDataResponseBean>

    // endregion

    // region users

    @GET("user/info")
    fun getUserInfo(@Query("uid") uid: Int): Observable<UserInfo2>

    /** Follows the user, or unfollows one already followed; data.follow is the new state. */
    @FormUrlEncoded
    @POST("user/follow")
    fun followUser(@Field("uid") uid: Int): Observable<UserFollowResponseBean>

    /** The users a user follows or the fans (type follow/fans). */
    @GET("user/followers")
    fun getUserFollowers(
        @Query("uid") uid: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<UserFollowFansListBean>

    @GET("user/medals")
    fun getUserMedals(@Query("uid") uid: String): Observable<UserMedalBean>

    /** Sets the logged-in user's avatar from the "file" part. */
    @Multipart
    @POST("user/avatar")
    fun uploadAvatar(
        @PartMap params: Map<String, RequestBody>,
        @Part files: List<MultipartBody.Part>
    ): Observable<UploadAvatarBean>

    /** Renames the logged-in user; the reply carries the uid and a new token. */
    @FormUrlEncoded
    @POST("user/username")
    fun updateUsername(@Field("username") username: String): Observable<LoginResponseBean>

    /** A request that needs a logged-in user, to try the 401 handling. */
    @GET("user/permission")
    fun getPermission(): Observable<CommonDataBean>

    /** The membership card, its benefits picture and the member's redeem codes. */
    @GET("user/vip")
    fun getVipInfo(): Observable<BaseBean<UserVipInfoResponse>>

    /** Orders a membership; data is the Alipay order, whose body is the order string to pay. */
    @POST("user/vip/order")
    fun createVipOrder(): Observable<BaseBean<AliPayOrderResponse>>

    /** The users the logged-in user has blacklisted. */
    @GET("user/blacklist")
    fun getBlackUsers(): Observable<BaseBeanList<Author>>

    @FormUrlEncoded
    @POST("user/blacklist/add")
    fun addBlackUser(@Field("uid") uid: Int): Observable<CommonDataBean>

    @FormUrlEncoded
    @POST("user/blacklist/remove")
    fun removeBlackUser(@Field("uid") uid: Int): Observable<CommonDataBean>

    @GET("store/user")
    fun getDanquUserInfo(@Query("token") token: String): Observable<StoreUserInfoResponse>

    // endregion

    // region messages and chat

    /** Unread counts (the red dots). */
    @get:GET("message/heart")
    val heartMessages: Observable<MsgHeartResponseBean>

    @GET("message/notifies")
    fun getNotifies(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<NotifyMsgBean2>

    /** The conversations, one row per user. */
    @GET("chat/list")
    fun getChats(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<LetterNotifyResBean>

    /** Deletes the conversation with a user; the body is an empty JSON object. */
    @POST("chat/delete")
    fun deleteChat(@Query("uid") uid: Int, @Body body: EmptyRequestBean): Observable<CommonDataBean>

    @GET("chat/records")
    fun getChatRecords(
        @Query("uid") uid: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<ChatRecordResBean>

    @FormUrlEncoded
    @POST("chat/send")
    fun sendChatMessage(@Field("uid") uid: String, @Field("content") content: String): Observable<SendChatMsgResBean>

    // endregion

    // region sign-in and points

    @get:GET("sign/days")
    val signInDays: Observable<SignInDataResBean>

    @POST("sign/in")
    fun signIn(): Observable<CommonDataBean>

    @GET("point/prizes")
    fun getPointPrizes(): Observable<PointRewardResBean>

    @GET("point/logs")
    fun getPointLogs(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<PointExRecordResBean>

    @FormUrlEncoded
    @POST("point/exchange")
    fun exchangePoints(@Field("prizeId") prizeId: String): Observable<PointExResBean>

    // endregion

    // region login, register and account

    /** Logs in with a WeChat auth code; data.state 0 means the account still needs a phone. */
    @FormUrlEncoded
    @POST("login/wechat")
    fun loginWithWechat(@Field("code") code: String): Observable<LoginResponseBean>

    /** Registers (or binds) the WeChat account with a mobile and its SMS code. */
    @FormUrlEncoded
    @POST("login/wechat/bind")
    fun bindThirdRegister(
        @Field("code") code: String,
        @Field("mobile") mobile: String,
        @Field("smsCode") smsCode: String
    ): Observable<LoginResponseBean>

    @FormUrlEncoded
    @POST("login/mobile")
    fun loginWithMobile(@Field("mobile") mobile: Long, @Field("password") password: String): Observable<LoginResponseBean>

    /** gender, vCode and email are sent only when given. */
    @FormUrlEncoded
    @POST("login/username")
    fun loginWithUsername(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("gender") gender: Int?,
        @Field("vCode") vCode: String?,
        @Field("email") email: String?
    ): Observable<LoginResponseBean>

    @FormUrlEncoded
    @POST("login/token")
    fun loginWithToken(@Field("token") token: String): Observable<LoginResponseBean>

    @FormUrlEncoded
    @POST("user/register")
    fun registerWithMobile(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("smsCode") smsCode: String
    ): Observable<LoginResponseBean>

    @FormUrlEncoded
    @POST("user/password/reset")
    fun resetPassword(
        @Field("mobile") mobile: String,
        @Field("password") password: String,
        @Field("smsCode") smsCode: String
    ): Observable<LoginResponseBean>

    @FormUrlEncoded
    @POST("user/password")
    fun updatePassword(
        @Field("oldPassword") oldPassword: String,
        @Field("newPassword") newPassword: String
    ): Observable<LoginResponseBean>

    @FormUrlEncoded
    @POST("user/mobile/bind")
    fun bindMobile(@Field("mobile") mobile: Long, @Field("smsCode") smsCode: String): Observable<LoginResponseBean>

    @POST("user/wechat/unbind")
    fun unbindWechat(): Observable<CommonDataBean>

    /** Checks the mobile (with the WeChat auth code of a WeChat login, if any) before a code is sent. */
    @FormUrlEncoded
    @POST("mobile/verify")
    fun verifyPhoneNum(@Field("mobile") mobile: Long, @Field("code") code: String?): Observable<VerifyPhoneNumResponseBean>

    /** A picture captcha: data.graph (base64 PNG) and data.vkey. */
    @GET("captcha/image")
    fun getImgVerifyCode(): Observable<ImgVerifyCodeBean>

    /** Sends an SMS code to the mobile once the picture captcha (vkey, imgCode) is solved. */
    @FormUrlEncoded
    @POST("sms/send")
    fun sendVerifyCode(
        @Field("mobile") mobile: Long,
        @Field("vkey") vkey: String,
        @Field("imgCode") imgCode: String
    ): Observable<CommonDataBean>

    @FormUrlEncoded
    @POST("sms/check")
    fun checkVerifyCode(@Field("mobile") mobile: Long, @Field("smsCode") smsCode: String): Observable<CheckVerifyCodeResponseBean>

    /** The identity document kinds the real-name form offers (data.profile). */
    @GET("user/real-name/config")
    fun getRealNameConfig(): Observable<BaseBean<UserRealNameConfig>>

    /** Real-name verification: the user's legal name, document number and document kind. */
    @FormUrlEncoded
    @POST("user/real-name")
    fun submitRealName(
        @Field("uid") uid: Int,
        @Field("legal_name") legalName: String,
        @Field("id_card") idCard: String,
        @Field("legal_kind") legalKind: Int
    ): Observable<CommonDataBean>

    // endregion

    // region search: keywords in a type ("item", "news", ...), pages of pageSize

    @GET("search/items")
    fun searchItems(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchItemResponseBean2>

    @GET("search/news")
    fun searchNews(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchNewsResponseBean2>

    @GET("search/recommends")
    fun searchRecommends(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchRecomdResponseBean2>

    /** sortType and categoryId are sent only when given. */
    @GET("search/posts")
    fun searchPosts(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("sortType") sortType: Int?,
        @Query("categoryId") categoryId: Int?,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<PostListResponseBean>

    @GET("search/series")
    fun searchSeries(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchSeriesResponseBean2>

    @GET("search/users")
    fun searchUsers(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchUserResponseBean2>

    @GET("search/reviews")
    fun searchReviews(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchReviewResponseBean>

    /** The older combined search: vocabulary entries (ct) and posts (bbs); type 3 both, 1 ct, 2 posts. */
    @GET("search/all")
    fun searchAll(
        @Query("keywords") keywords: String,
        @Query("type") type: Int,
        @Query("page") page: Int
    ): Observable<SearchAllResponseNewEntity>

    @GET("search/factories")
    fun searchFactories(
        @Query("keywords") keywords: String,
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<SearchFactoryResponseBean2>

    // endregion

    // region uploads (ApiClient.quaternaryApiService, run with execute())

    /** Uploads one picture (part "uploadFile[]"); data is a list holding its URL. */
    @Multipart
    @POST("upload/image")
    fun uploadImage(@Query("type") type: String, @Part file: MultipartBody.Part): Call<ResponseBody>

    /** Uploads one picture of a ct score (part "uploadFile[]"); data is a list of {id, image}. */
    @Multipart
    @POST("upload/score-pics")
    fun uploadPics(@Query("scoreId") scoreId: String, @Part file: MultipartBody.Part): Call<ResponseBody>

    // endregion
}
