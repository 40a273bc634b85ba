/*
 * Starts process-wide services when the application is created: the database helper, the utility
 * library, crash reporting, location and emoji faces. It also exposes itself as a static instance,
 * set in its constructor, whose isFirst flag BaseActivity uses to send the settings request once
 * per process.
 */
package com.valtetor.dm78.base;

import android.app.Application;
import android.util.DisplayMetrics;

import com.blankj.utilcode.utils.Utils;
import com.valtetor.dm78.system.LocationUtils;
import com.valtetor.dm78.system.db.DBHelper;
import com.valtetor.dm78.utils.emojiutils.DZFaceUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class BaseApplication extends Application {

    private DisplayMetrics displayMetrics = null;
    /**
     * This field lives as long as the process, so after the process restarts the settings request
     * is sent again.
     */
    public boolean isFirst = true;

    protected static BaseApplication mInstance;

    public static BaseApplication getApp() {
        if (mInstance == null) {
            synchronized (BaseApplication.class) {
                if (mInstance == null) {
                    return mInstance;
                }
            }
        }
        return mInstance;
    }

    public BaseApplication() {
        // The instance is assigned at construction, before onCreate, so getApp already returns it
        // while onCreate is starting the services.
        mInstance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DBHelper.init(this);
        Utils.init(this);

        //bugly初始化
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);

        //定位
        LocationUtils.init(this);
        LocationUtils.get();

        //表情
        DZFaceUtil.getFaceConstant(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
