/*
 * Every request method here fetches an Observable from the shared HTTPService, may pass the result
 * through a map step, composes it with transformer and subscribes the subscriber held by the
 * caller's HTTPCallBackWrapper. The token, secret and uid live in static fields shared by all
 * instances and are mirrored to the preference store from DmSpUtils.sp(), which the getters lazily
 * reload from. login and updateUserInfo write new credentials inside their map step, before the
 * callback sees the result, while most other requests read them through getToken and getSecret
 * when the request is built. Both upload methods first ask for the storage permission and send the
 * request only from the permission listener's success callback. The admin-view methods send
 * nothing and only build URL strings that carry the credentials as query parameters.
 */
package com.valtetor.dm78.system.http;

import com.valtetor.dm78.bean.CollectBean;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ToastUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.model.AtUserModel;
import com.valtetor.dm78.model.CommunityModel;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.model.Heart;
import com.valtetor.dm78.model.ImageTextModel;
import com.valtetor.dm78.model.LoginModel;
import com.valtetor.dm78.model.MessageFriendModel;
import com.valtetor.dm78.model.MessageModel;
import com.valtetor.dm78.model.PageEntity;
import com.valtetor.dm78.model.RegisterModel;
import com.valtetor.dm78.model.ResultResponse;
import com.valtetor.dm78.bean.TypeInfo;
import com.valtetor.dm78.model.UploadPic;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.model.UserRelationModel;
import com.valtetor.dm78.model.UserTopicListModel;
import com.valtetor.dm78.model.settting.SettingModel;
import com.valtetor.dm78.model.upload.UploadAvatar;
import com.valtetor.dm78.system.Constants;
import com.valtetor.dm78.system.DataCenter;
import com.valtetor.dm78.utils.AppActivityManager;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.DmSpUtils;
import com.valtetor.dm78.utils.SPUtils;
import com.valtetor.dm78.utils.PermissionCenter;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HTTPServicesWrapper {
    /**
     * Static, so every instance shares one token; while it is empty, getToken reads the preference
     * store again on each call.
     */
    private static String TOKEN = "";
    private static String ACCESSSECRET = "";
    /**
     * -1 means the uid is not loaded yet, which makes getUid fall back to the preference store.
     */
    private static int UID = -1;

    /**
     * Preference store that holds copies of the token, secret and uid, so the getters can reload
     * them after the static fields are reset.
     */
    protected static SPUtils spUtils = DmSpUtils.sp();

    /**
     * One service instance, obtained once when the class is initialised and used by every request
     * method.
     */
    static HTTPService mServices = HTTPCenter.getHttpServiceInstance();

    private String TAG = getClass().getSimpleName();

    /**
     * If the store also holds an empty value, this returns "" and repeats the store lookup on the
     * next call.
     */
    public String getToken() {
        if (TextUtils.isEmpty(TOKEN))
            TOKEN = spUtils.getString(Constants.TOKEN, "");
        return TOKEN;
    }

    public String getSecret() {
        if (TextUtils.isEmpty(ACCESSSECRET))
            ACCESSSECRET = spUtils.getString(Constants.ACCESSS, "");
        return ACCESSSECRET;
    }

    /**
     * Writes both the static cache and the store; clearToken relies on this to wipe the stored
     * value as well.
     */
    public void setToken(String token) {
        TOKEN = token;
        if (spUtils != null) {
            spUtils.putString(Constants.TOKEN, token);
        }
    }

    public void setSecret(String secret) {
        ACCESSSECRET = secret;
        spUtils.putString(Constants.ACCESSS, ACCESSSECRET);
    }

    /**
     * Logs out: token and secret become empty here and in the preferences.
     */
    public void clearToken() {
        // Both setters run, so the getters cannot reload the old values from the store afterwards.
        setToken("");
        setSecret("");
    }

    public void setUid(int uid) {
        UID = uid;
        spUtils.putInt(Constants.UID, UID);
    }

    /**
     * If the store also yields -1, the lookup repeats on every call.
     */
    public int getUid() {
        if (UID == -1) {
            UID = spUtils.getInt(Constants.UID);
        }
        return UID;
    }

    /**
     * 统一线程处理,请求使用IO线程,结果处理使用主线程
     */
    <T> Observable.Transformer<T, T> transformer(final HTTPCallBackWrapper<T> callBackWrapper) {
        // compose操作符 对原始Observable进行变换得到新的Observable进行返回,变换流程放在call内部
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> tObservable) {
                // subscribeOn affects everything upstream, so the request and any map step placed
                // before compose run on the IO thread, and only delivery to the subscriber moves
                // to the main thread.
                return tObservable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        // 绑定wrapper和fragment或者activity的生命周期
                        .compose(callBackWrapper.<T>bindToLife());
            }
        };
    }

    /**
     * 模版模式:每一个具体的网络api逻辑相同,仅仅是其中局部地方有差异,固两者融合在一起作为模版.
     * 登录流程
     */
    public void login(String username, String password, String type, HTTPCallBackWrapper<LoginModel> httpCallBackWrapper) {
        // The last three arguments are fixed for every login; nothing reaches the callback until
        // the subscribe at the end of the chain.
        Observable<LoginModel> response = mServices
                .login(username, password, type, "android", "1", 0);
        /**
         * map 将response 进行二次处理,方便调用onNext方法后拿到所需的值
         *
         */
        response.map(loginModel -> {
            // Runs on the IO thread before onNext, so the callback can already read the new
            // credentials; an exception thrown here, for example from a null model, reaches the
            // subscriber as onError.
            setToken(loginModel.getToken());
            setSecret(loginModel.getSecret());
            setUid(loginModel.getUid());
            // Reads back the uid just set; because it is no longer -1, the store is not consulted.
            TLog.e("FragmentFind","uid : " + getUid());
            return loginModel;
        }).compose(transformer(httpCallBackWrapper)).subscribe(httpCallBackWrapper.get());
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(int userId, HTTPCallBackWrapper<UserInfo> httpCallBackWrapper) {
        TLog.e("LoginActivity", "getUserInfo");
        // The token and secret are read now, when the call is built, so a call made before login
        // finishes sends the old or empty values.
        Observable<UserInfo> userInfoObservable = mServices.getUserInfo(userId, getToken(), getSecret());
        // Identity map: the model is passed on unchanged, as in most methods below.
        userInfoObservable.map(userInfo -> userInfo)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 版块列表
     */
    public void getCommunity(HTTPCallBackWrapper<CommunityModel> httpCallBackWrapper) {
        mServices.getCommunity("x")
                .map(communityModel -> communityModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 版块列表（发帖页选择版块），与 getCommunity 同一请求
     */
    public void getBoardList(HTTPCallBackWrapper<com.valtetor.dm78.bean.CommunityModel> httpCallBackWrapper) {
        // Has no map step and delivers the bean CommunityModel, a different type from the model
        // CommunityModel returned by getCommunity.
        mServices.getBoardList("x")
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 首页动态列表
     */
    public void getIndex(String orderBy, int isImageList, int topOrder, int boardId, int filterId, String typeid, int page, HTTPCallBackWrapper<ImageTextModel> httpCallBackWrapper) {
        // The page size is fixed at 20; callers only choose the page number.
        mServices.getIndex(orderBy, isImageList, topOrder, boardId, filterId, typeid, page, 20)
                .map(imageTextModel -> imageTextModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 消息列表
     */
    public void getMessageUserList(HTTPCallBackWrapper<MessageModel> httpCallBackWrapper) {
        // The fixed PageEntity(1, 30) is turned into a JSON string by Gson and sent as the third
        // argument, so callers cannot change these values.
        PageEntity pageEntity = new PageEntity(1, 30);
        Gson gson = new Gson();
        String json = gson.toJson(pageEntity);
        mServices.getMessageUserList(getToken(), getSecret(), json)
                .map(messageModel -> messageModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 粉丝或关注列表
     */
    public void getUserRelation(String type, int page, int pageSize, String orderBy, String uid, HTTPCallBackWrapper<UserRelationModel> httpCallBackWrapper) {

        // The service takes orderBy before pageSize, the reverse of this method's parameter order;
        // keep that order when editing either side.
        mServices.getUserRelation(getToken(), getSecret(), type, page, orderBy, pageSize, uid)
                .map(userRelationModel -> userRelationModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }


    /**
     * 消息好友列表
     */
    public void notifyMessageList(String type, int page, int pageSize, HTTPCallBackWrapper<MessageFriendModel> httpCallBackWrapper) {
        mServices.notifyMessageList(getToken(), getSecret(), type, page, pageSize)
                .map(messageFriendModel -> messageFriendModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 注册
     */
    public void register(String username, String password, String email, HTTPCallBackWrapper<RegisterModel> httpCallBackWrapper) {
        // Unlike login, nothing from the response is written to the stored credentials.
        mServices.register(username, password, email)
                .map(registerModel -> registerModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 贴子列表
     */
    public void forumPostList(int topicId, int authorId, int boardId, int page, int pageSize, HTTPCallBackWrapper<ForumPostListModel> httpCallBackWrapper) {
        mServices.forumPostList(getToken(), getSecret(), topicId, authorId, boardId, page, pageSize)
                .map(forumPostListModel -> forumPostListModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 回复操作 包括评论和回复
     */
    public void relpy(String json, String act, HTTPCallBackWrapper<ResultResponse> httpCallBackWrapper) {
        // The service expects act before json, the reverse of this method's parameters.
        mServices.relpy(getToken(), getSecret(), act, json)
                .map(resultResponse -> resultResponse)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 版块详情
     */
    public void forumList(int fid, HTTPCallBackWrapper<CommunityModel> httpCallBackWrapper) {
        mServices.forumList(getToken(), getSecret(), fid)
                .map(forumListModel -> forumListModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 发帖上传图片
     * uploadFile[]
     */
    public void uploadPic(final int fid, final List<TypeInfo> urls, final HTTPCallBackWrapper<UploadPic> httpCallBackWrapper) {
        // If permission is denied, only a toast appears and the request is never sent, so the
        // wrapper receives neither onNext nor onError.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // The multipart parts are built only after permission is granted; every file goes
                // under the part name "uploadFile[]".
                mServices.uploadPic(fid, "image", filesToMultipartBody(urls, "uploadFile[]"))
                        .map(uploadPic -> uploadPic)
                        .compose(transformer(httpCallBackWrapper))
                        .subscribe(httpCallBackWrapper.get());
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtils.showShortToast("上传失败,获取SD卡权限失败!");
            }
        };
        // The permission is requested against whichever activity AppActivityManager reports as
        // current at call time.
        PermissionCenter.getManager().applyPermission(1001, AppActivityManager.getAppManager().getCurrentActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null, permissionListener, true);
    }


    public void uploadAvatar(int platType, final List<TypeInfo> urls, final HTTPCallBackWrapper<UploadAvatar> httpCallBackWrapper) {
        // A final copy lets the anonymous listener capture the value.
        final int finalPlatType = platType;
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Same flow as uploadPic, except that the parts are named "userAvatar".
                mServices.uploadAvatar(finalPlatType, filesToMultipartBody(urls, "userAvatar"))
                        .map(new Func1<UploadAvatar, UploadAvatar>() {
                            @Override
                            public UploadAvatar call(UploadAvatar uploadAvatar) {
                                return uploadAvatar;
                            }
                        })
                        .compose(transformer(httpCallBackWrapper))
                        .subscribe(httpCallBackWrapper.get());
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                ToastUtils.showShortToast("上传失败,获取SD卡权限失败!");
            }
        };

        // Uses the same request code 1001 as uploadPic.
        PermissionCenter.getManager().applyPermission(1001, AppActivityManager.getAppManager().getCurrentActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, null, permissionListener, true);

    }


    /**
     * 修改用户信息
     */
    public void updateUserInfo(int gender, String avatar, String newPassword, String oldPassword, String type, HTTPCallBackWrapper<ResultResponse> httpCallBackWrapper) {
        // No token or secret is passed here, unlike most authenticated calls in this class.
        mServices.updateUserInfo(gender, avatar, newPassword, oldPassword, type)
                .map(new Func1<ResultResponse, ResultResponse>() {
                    @Override
                    public ResultResponse call(ResultResponse resultResponse) {
                        // accessToken holds the response's secret and accessS holds its token;
                        // each is written back through the matching setter.
                        String accessToken = resultResponse.getSecret();
                        String accessS = resultResponse.getToken();
                        // Empty values are skipped, so a response without new credentials keeps
                        // the current ones.
                        if (!TextUtils.isEmpty(accessS)) {
                            setToken(accessS);
                        }
                        if (!TextUtils.isEmpty(accessToken)) {
                            setSecret(accessToken);
                        }
                        return resultResponse;
                    }
                })
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 文件处理
     */
    public List<MultipartBody.Part> filesToMultipartBody(List<TypeInfo> urls, String upload) {
        // Each TypeInfo's getInfor() is used as a file path and the file name is its last path
        // segment; an empty list gives an empty part list.
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (TypeInfo path : urls) {
            File file = new File(path.getInfor());
            // Every file is labelled image/jpeg whatever its real type; OkHttp reads the file only
            // when the request body is written, so a bad path fails then, not here.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData(upload, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    /**
     *
     * 个人主页的近期话题
     */
    public void userTopicList(int uid,String type, int page, int pageSize,final HTTPCallBackWrapper<UserTopicListModel> httpCallBackWrapper){
        // Like register, this call sends no token or secret.
        mServices.userTopicList(uid,type,page,pageSize).map(new Func1<UserTopicListModel, UserTopicListModel>() {
            @Override
            public UserTopicListModel call(UserTopicListModel userTopicListModel) {
                return userTopicListModel;
            }
        }).compose(transformer(httpCallBackWrapper)).subscribe(httpCallBackWrapper.get());
    }


    /**
     * 本机的设备标识（ANDROID_ID），随统计事件上报
     */
    public String getDeviceId() {
        // Reads Settings.Secure.ANDROID_ID through the application's content resolver, so no
        // activity is needed.
        return android.provider.Settings.Secure.getString(
                com.valtetor.dm78.DmApplication.Companion.getStaticApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 收藏（collect 为 true）或取消收藏一个主题
     */
    public void collect(int topicId, boolean collect, HTTPCallBackWrapper<CollectBean> httpCallBackWrapper) {
        // The flag picks the action string; for example, collect(42, true, w) sends "tid", 42 and
        // "favorite", while false sends "delfavorite".
        mServices.userFavorite(getToken(), getSecret(), "tid", topicId, collect ? "favorite" : "delfavorite")
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 举报
     */
    public void report(String type, String message, int id, HTTPCallBackWrapper<ResultResponse> httpCallBackWrapper) {
        // Sent without the token or secret; the result is passed on unchanged.
        mServices.report(type, message,id)
                .map(resultResponse -> resultResponse)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    /**
     * 配置接口列表
     */
    public void getSetting(HTTPCallBackWrapper<SettingModel> httpCallBackWrapper) {
        // The two numbers and the JSON body are fixed literals; the map step stores the model in
        // DataCenter on the IO thread before the callback runs.
        mServices.getSetting(7000, 4000, "{\"body\":{\"postInfo\":{\"forumIds\":\"0\"}}}")
                .map(settingModel -> {
                    DataCenter.getTDCenter().setSetting(settingModel);
                    return settingModel;
                }).compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }


    /**
     * 用户管理
     */
    public String getAdminView(int uid, String act) {
        // Sends no request and only builds a URL whose values are concatenated as they are; for
        // example, uid 5 and act "x" end with "&uid=5&act=x".
        String friendStatusUrl = Constants.SERVICE + "/index.php?r=user/useradminview&accessToken=" + getToken()
                + "&accessSecret=" + getSecret() + "&uid=" + uid + "&act=" + act;
        return friendStatusUrl;
    }

    /**
     * Same pattern, with only the credentials as parameters.
     */
    public String userInfoAdminView(){
        return Constants.SERVICE + "/index.php?r=user/userinfoadminview&accessToken=" + getToken()
                + "&accessSecret=" + getSecret();
    }

    /**
     * Same endpoint as getAdminView, but act comes before uid in the query string.
     */
    public String userAdminView(String act, int uid) {
        return Constants.SERVICE + "/index.php?r=user/useradminview&accessToken=" + getToken()
                + "&accessSecret=" + getSecret() + "&act=" + act + "&uid=" + uid;
    }

    /**
     * 关注或取消关注
     */
    public void userAdmin(int uid, @Constants.DO_FOLLOW String follow, HTTPCallBackWrapper<ResultResponse> httpCallBackWrapper) {
        // The follow value is limited to the Constants.DO_FOLLOW string constants by the
        // annotation.
        mServices.userAdmin(uid, follow)
                .map(resultResponse -> resultResponse)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }


    /**
     * @用户
     */
    public void atUserList(HTTPCallBackWrapper<AtUserModel> httpCallBackWrapper) {
        // Takes no arguments and sends no credentials; the result is passed on unchanged.
        mServices.atUserList()
                .map(atUserModel -> atUserModel)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }

    public void heart(HTTPCallBackWrapper<Heart> httpCallBackWrapper) {
        // Follows the same pattern with no arguments; the result goes to the callback unchanged.
        mServices.heart()
                .map(heart -> heart)
                .compose(transformer(httpCallBackWrapper))
                .subscribe(httpCallBackWrapper.get());
    }


}
