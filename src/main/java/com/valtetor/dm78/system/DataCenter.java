/*
 * Keeps app-level data behind one lazily created singleton. On/off reminder flags live in
 * SharedPreferences through SPUtils and read as true until set. The current user is held in a
 * static field, written to DBHelper as JSON keyed by user id, and reloaded from there when the
 * field is empty. The settings model is stored as JSON under the SETTING key and read back from
 * the database on each call. getForumChilds and canAt build on those two readers.
 */
package com.valtetor.dm78.system;

import com.valtetor.dm78.utils.SPUtils;
import com.google.gson.Gson;
import com.valtetor.dm78.model.UserInfo;
import com.valtetor.dm78.cache.ModelCache;
import com.valtetor.dm78.model.settting.BodyEntity;
import com.valtetor.dm78.model.settting.PostInfoEntity;
import com.valtetor.dm78.model.settting.SettingModel;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.system.http.HTTPCenter;
import com.valtetor.dm78.utils.DmSpUtils;
import com.valtetor.dm78.utils.TLog;

import java.util.HashMap;
import java.util.List;

public class DataCenter {

    /**
     * volatile is what makes the double-checked creation in getTDCenter publish a fully
     * constructed object to other threads.
     */
    private static volatile DataCenter mToysNetCenter;
    protected String TAG = getClass().getSimpleName();
    private HashMap<String, Object> toysCache;

    public final static String INDEX = "index";
    public final static String COMM = "community";
    public final static String SETTING = "setting";

    /**
     * Static, so it is shared by every caller. It stays null until it is set or loaded from the
     * database.
     */
    private static UserInfo userInfo;

    private Gson gson;
    private final SPUtils sp;

    //缓存
    private DBHelper dbHelper;

    /**
     * The Gson, preference and database helpers are fetched once here and reused by every method.
     */
    private DataCenter() {
        toysCache = new HashMap<>();
        gson = new Gson();
        sp = DmSpUtils.getSp();
        dbHelper = DBHelper.getDBHelper();
    }

    private static final String IS_REPLY = "is_reply";
    private static final String IS_AT = "is_at";
    private static final String LOCATION_INFO = "locationInfo";
    private static final String IS_FRIEND = "is_friend";

    public boolean isReplyReminder() {
        // A missing key counts as enabled.
        return sp.getBoolean(IS_REPLY, true);
    }

    public void setReplyReminder(boolean isReply) {
        sp.putBoolean(IS_REPLY, isReply);
    }

    public boolean isAtReminder() {
        return sp.getBoolean(IS_AT, true);
    }

    public void setAtReminder(boolean isAt) {
        sp.putBoolean(IS_AT, isAt);
    }

    public boolean isLocationInfo() {
        return sp.getBoolean(LOCATION_INFO, true);
    }

    public void setLocationInfo(boolean isLocationInfo) {
        sp.putBoolean(LOCATION_INFO, isLocationInfo);
    }

    public boolean isFriendReminder() {
        return sp.getBoolean(IS_FRIEND, true);
    }

    public void setFriendReminder(boolean isLocationInfo) {
        sp.putBoolean(IS_FRIEND, isLocationInfo);
    }

    /**
     * 单例模式创建数据中心
     *
     * @return 返回创建的单例数据中心
     */
    public static DataCenter getTDCenter() {

        //双重判断，保证创建的数据中心的唯一性
        if (mToysNetCenter == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each creating an instance.
            synchronized (HTTPCenter.class) {
                if (mToysNetCenter == null) {
                    mToysNetCenter = new DataCenter();
                }
            }
        }
        return mToysNetCenter;
    }

    public void setUserInfo(UserInfo userInfo, int userId) {
        DataCenter.userInfo = userInfo;
        TLog.d("FragmentFind", "userInfo : " + userInfo + " userId : " + userId);
        // A null userInfo deletes the cache row for userId, while a non-null one is saved as JSON
        // keyed by the userId string.
        if (userInfo != null) {
            String info = gson.toJson(userInfo);
            //缓存用户信息
            dbHelper.saveUserInfoCache(new ModelCache(userId + "", info), userId);
        } else {
            //退出登录清楚个人信息
            dbHelper.deleteCache(userId);
        }
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // The fallback reads rows for the uid held by HTTPCenter's wrapper and uses only the
            // first one. If there are no rows, the method returns null.
            List<ModelCache> modelCaches = dbHelper.queryCacheListById(HTTPCenter.getWrapper().getUid());
            if (modelCaches.size() > 0) {
                ModelCache modelCache = modelCaches.get(0);
                if (modelCache != null) {
                    UserInfo userInfo = gson.fromJson(modelCache.getJson(), UserInfo.class);
                    DataCenter.userInfo = userInfo;
                    return userInfo;
                }
            }
        }
        return userInfo;
    }

    public void setSetting(SettingModel settingModel) {
        String setting = gson.toJson(settingModel);
        dbHelper.saveCache(new ModelCache(SETTING, setting), SETTING);
        getSetting();
    }

    public SettingModel getSetting() {
        SettingModel settingModel = null;
        // The database is queried on every call, with no in-memory copy. If nothing has been
        // stored under SETTING, the result is null.
        List<ModelCache> modelCaches = dbHelper.queryCacheList(SETTING);
        if (modelCaches != null && modelCaches.size() > 0) {
            ModelCache cache = modelCaches.get(0);
            String json = cache.getJson();
            TLog.d(TAG, "getSetting json : " + json);
            settingModel = gson.fromJson(json, SettingModel.class);
        }
        return settingModel;
    }

    public List<PostInfoEntity> getForumChilds(){
        List<PostInfoEntity> postInfoEntities = null;
        SettingModel setting = getSetting();
        // Returns null when no setting is saved or when its body is missing. An empty list comes
        // back only if the stored post info is empty.
        if(setting != null){
            BodyEntity body = setting.getBody();
            if(body != null){
                postInfoEntities = body.getPostInfo();
            }
        }
        return postInfoEntities;
    }

    public boolean canAt() {
        UserInfo userInfo = getUserInfo();
        if(userInfo != null){
            // The score threshold is inclusive: 32 returns true and 31 returns false. With no
            // user, the method returns false.
            return  userInfo.getScore() >= 32 ? true : false;
        }
        return false;
    }
}
