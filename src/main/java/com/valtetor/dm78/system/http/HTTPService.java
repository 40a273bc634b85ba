package com.valtetor.dm78.system.http;

import com.valtetor.dm78.model.AtUserModel;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.LoginModel;
import com.valtetor.dm78.model.MessageFriendModel;
import com.valtetor.dm78.model.MessageModel;
import com.valtetor.dm78.model.RegisterModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.model.UploadPic;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;
import com.valtetor.dm78.model.settting.SettingModel;
import com.valtetor.dm78.model.upload.UploadAvatar;
import com.valtetor.dm78.system.Constants;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import com.valtetor.dm78.bean.CollectBean;
import rx.Observable;

public interface HTTPService {

    /**
     * 获取可 @ 的用户列表
     *
     * @return AtUserModel
     */
    @GET("index.php?r=forum/atuserlist")
    Observable<AtUserModel> atUserList();

    /**
     * 获取论坛列表的api
     *
     * @param accessToken  accessToken
     * @param accessSecret accessSecret
     * @param fid          fid
     * @return CommunityModel
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/forumlist")
    Observable<CommunityModel> forumList(@Field("accessToken") String accessToken,
                                         @Field("accessSecret") String accessSecret,
                                         @Field("fid") int fid);

    /**
     * 获取帖子详情（回复列表）
     *
     * @param accessToken  accessToken
     * @param accessSecret accessSecret
     * @param topicId      帖子id
     * @param authorId     作者id
     * @param boardId      板块id
     * @param page         页数
     * @param pageSize     每页数量
     * @return ForumPostListModel
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/postlist")
    Observable<ForumPostListModel> forumPostList(@Field("accessToken") String accessToken,
                                                 @Field("accessSecret") String accessSecret,
                                                 @Field("topicId") int topicId,
                                                 @Field("authorId") int authorId,
                                                 @Field("boardId") int boardId,
                                                 @Field("page") int page,
                                                 @Field("pageSize") int pageSize);

    /**
     * 获取版块列表
     *
     * @param x 服务器需要的参数
     * @return CommunityModel
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/forumlist")
    Observable<CommunityModel> getCommunity(@Field("x") String x);

    /**
     * 获取版块列表（同 getCommunity），读作 bean 包的版块类型，供发帖页选择版块
     *
     * @param x 服务器需要的参数
     * @return bean.CommunityModel
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/forumlist")
    Observable<com.valtetor.dm78.bean.CommunityModel> getBoardList(@Field("x") String x);

    /**
     * 获取图文帖子列表的api
     *
     * @param sortby      排序方式
     * @param isImageList 是否为图片列表
     * @param topOrder    置顶?
     * @param boardId     板块id
     * @param filterId    书签id
     * @param filterType  书签类型
     * @param page        页数
     * @param pageSize    每页数量
     * @return ImageTextModel
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/topiclist")
    Observable<ImageTextModel> getIndex(@Field("sortby") String sortby,
                                        @Field("isImageList") int isImageList,
                                        @Field("topOrder") int topOrder,
                                        @Field("boardId") int boardId,
                                        @Field("filterId") int filterId,
                                        @Field("filterType") String filterType,
                                        @Field("page") int page,
                                        @Field("pageSize") int pageSize);

    /**
     * 获取私信会话列表
     */
    @FormUrlEncoded
    @POST("index.php?r=message/pmsessionlist")
    Observable<MessageModel> getMessageUserList(@Field("accessToken") String accessToken,
                                                @Field("accessSecret") String accessSecret,
                                                @Field("json") String json);

    /**
     * 获取系统设置列表
     */
    @FormUrlEncoded
    @POST("index.php?r=user/getsetting")
    Observable<SettingModel> getSetting(@Field("socket_timeout") int socket_timeout,
                                        @Field("connection_timeout") int connection_timeout,
                                        @Field("getSetting") String getSetting);

    /**
     * 获取个人主页部分
     *
     * @param userId       id
     * @param accessToken  token
     * @param accessSecret secret
     * @return UserInfo
     */
    @FormUrlEncoded
    @POST("index.php?r=user/userinfo")
    Observable<UserInfo> getUserInfo(@Field("userId") int userId,
                                     @Field("accessToken") String accessToken,
                                     @Field("accessSecret") String accessSecret);

    /**
     * 获取用户列表
     *
     * @param accessToken  accessToken
     * @param accessSecret accessSecret
     * @param type         类型
     * @param page         页数
     * @param orderBy      排序类型
     * @param pageSize     每页条数
     * @param uid          用户id
     * @return UserRelationModel
     */
    @FormUrlEncoded
    @POST("index.php?r=user/userlist")
    Observable<UserRelationModel> getUserRelation(@Field("accessToken") String accessToken,
                                                  @Field("accessSecret") String accessSecret,
                                                  @Field("type") String type,
                                                  @Field("page") int page,
                                                  @Field("orderBy") String orderBy,
                                                  @Field("pageSize") int pageSize,
                                                  @Field("uid") String uid);

    /**
     * 心跳的api
     */
    @GET("index.php?r=message/heart")
    Observable<Heart> heart();

    /**
     * 登录的api
     *
     * @param username     用户名
     * @param password     密码 (如果是验证码登录为空)
     * @param type         类型 (验证码是code)
     * @param mobile       电话
     * @param code         验证码 (密码登录为空)
     * @param isValidation 是否为验证 验证是1 非验证0
     * @return LoginModel
     */
    @FormUrlEncoded
    @POST("index.php?r=user/login")
    Observable<LoginModel> login(@Field("username") String username,
                                 @Field("password") String password,
                                 @Field("type") String type,
                                 @Field("mobile") String mobile,
                                 @Field("code") String code,
                                 @Field("isValidation") int isValidation);

    /**
     * 获取用户的消息推送列表
     *
     * @param accessToken  accessToken
     * @param accessSecret accessSecret
     * @param type         类型
     * @param page         页数
     * @param pageSize     每页数量
     * @return MessageFriendModel
     */
    @FormUrlEncoded
    @POST("index.php?r=message/notifylist")
    Observable<MessageFriendModel> notifyMessageList(@Field("accessToken") String accessToken,
                                                     @Field("accessSecret") String accessSecret,
                                                     @Field("type") String type,
                                                     @Field("page") int page,
                                                     @Field("pageSize") int pageSize);

    /**
     * 注册的api
     *
     * @param username 用户名
     * @param password 密码
     * @param email    电子邮箱
     * @return RegisterModel
     */
    @FormUrlEncoded
    @POST("index.php?r=user/register")
    Observable<RegisterModel> register(@Field("username") String username,
                                       @Field("password") String password,
                                       @Field("email") String email);

    /**
     * 回复、发布图文消息的api
     *
     * @param accessToken  accessToken
     * @param accessSecret accessSecret
     * @param act          动作
     * @param json         json
     * @return ResultResponse
     */
    @FormUrlEncoded
    @POST("index.php?r=forum/topicadmin")
    Observable<ResultResponse> relpy(@Field("accessToken") String accessToken,
                                     @Field("accessSecret") String accessSecret,
                                     @Field("act") String act,
                                     @Field("json") String json);

    /**
     * 举报功能的api
     *
     * @param idType  id类型
     * @param message 内容
     * @param id      id
     * @return ResultResponse
     */
    /**
     * 收藏或取消收藏主题
     *
     * @param idType 收藏对象的类型，主题为 "tid"
     * @param id     主题id
     * @param action "favorite" 收藏，"delfavorite" 取消收藏
     * @return CollectBean
     */
    @FormUrlEncoded
    @POST("index.php?r=user/userfavorite")
    Observable<CollectBean> userFavorite(@Field("accessToken") String accessToken,
                                         @Field("accessSecret") String accessSecret,
                                         @Field("idType") String idType,
                                         @Field("id") int id,
                                         @Field("action") String action);

    @FormUrlEncoded
    @POST("index.php?r=user/report")
    Observable<ResultResponse> report(@Field("idType") String idType,
                                      @Field("message") String message,
                                      @Field("id") int id);

    /**
     * 更新用户信息
     *
     * @param gender      性别
     * @param avatar      用户图标
     * @param newPassword 新密码
     * @param oldPassword 旧密码
     * @param type        类型
     * @return ResultResponse
     */
    @FormUrlEncoded
    @POST("index.php?r=user/updateuserinfo")
    Observable<ResultResponse> updateUserInfo(@Field("gender") int gender,
                                              @Field("avatar") String avatar,
                                              @Field("newPassword") String newPassword,
                                              @Field("oldPassword") String oldPassword,
                                              @Field("type") String type);

    /**
     * 上传头像的api
     *
     * @param platType  服务器需要的参数
     * @param mediaList 服务器需要的参数
     * @return UploadAvatar
     */
    @Multipart
    @POST("index.php?r=user/uploadavatarex")
    Observable<UploadAvatar> uploadAvatar(@Query("platType") int platType,
                                          @Part List<MultipartBody.Part> mediaList);

    /**
     * 上传图片的api
     *
     * @param fid       服务器需要的参数
     * @param type      服务器需要的参数
     * @param mediaList 图片列表
     * @return UploadPic
     */
    @Multipart
    @POST("index.php?r=forum/sendattachmentex")
    Observable<UploadPic> uploadPic(@Query("fid") int fid,
                                    @Query("type") String type,
                                    @Part List<MultipartBody.Part> mediaList);

    /**
     * 关注或者取消关注的api
     *
     * @param uid  用户id
     * @param type 服务器需要的参数
     * @return ResultResponse
     */
    @FormUrlEncoded
    @POST("index.php?r=user/useradmin")
    Observable<ResultResponse> userAdmin(@Field("uid") int uid,
                                         @Field("type") @Constants.DO_FOLLOW String type);

    /**
     * 获取用户的帖子列表
     *
     * @param uid      用户id
     * @param type     类型
     * @param page     页数
     * @param pageSize 每页数量
     * @return UserTopicListModel
     */
    @FormUrlEncoded
    @POST("index.php?r=user/topiclist")
    Observable<UserTopicListModel> userTopicList(@Field("uid") int uid,
                                                 @Field("type") String type,
                                                 @Field("page") int page,
                                                 @Field("pageSize") int pageSize);
}
