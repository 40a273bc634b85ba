package com.valtetor.dm78.utils.polling

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.google.gson.Gson
import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.bean.MsgHeartResponseBean
import com.valtetor.dm78.tab.MainActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.TLog
import java.lang.ref.WeakReference

/**
 * Sends a heartbeat every 60 seconds on the main looper and stores the latest response as JSON.
 */
class PollingService : IntentService("PollingService") {

    private var pollingPresenter: PollingPresenter? = null
    private var mNotificationManager:NotificationManager? = null
    private var handler: Handler? = null
    internal var count = 0
    private var TAG = PollingService::class.java.name
    private var CHANNEL_ID_STRING = "channel_second"

    companion object {
        val ACTION = "com.ryantang.service.PollingService"

        // The legacy main screen, whose red dot a heartbeat with unread messages turns on.
        private var mainActivity: WeakReference<MainActivity>? = null

        @JvmStatic
        fun setMainActivity(activity: MainActivity) {
            mainActivity = WeakReference(activity)
        }
        //启动polling服务
        fun startPollingService(context: Context){
            //1.创建Intent
            val intent = Intent(context,PollingService::class.java)
            //2.启动Service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a service started this way must call startForeground soon, which
                // onCreate does.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        //不使用  NotificationChannel  8.0 以上不允许开启 forgoudService . 需要设置channelId
        if ( Build.VERSION.SDK_INT >= 26) {
        val notificationChannel = NotificationChannel(CHANNEL_ID_STRING,"78动漫",NotificationManager.IMPORTANCE_HIGH)
            mNotificationManager?.createNotificationChannel(notificationChannel)
            val notification = Notification.Builder(DmApplication.getStaticApplication(),CHANNEL_ID_STRING).build()
            startForeground(1, notification)
        }
        pollingPresenter = PollingPresenter()
        handler = Handler(Looper.getMainLooper())
        mRunable = MyRunable()
        // The runnable runs on the main thread, not on the IntentService worker thread.
        handler?.post(mRunable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the heartbeat loop; otherwise the main-looper posts would outlive the service.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onHandleIntent(intent: Intent?) {
        if (handler == null) handler = Handler(Looper.getMainLooper())
        if(mRunable == null) mRunable = MyRunable()
        // Clearing pending posts first keeps a single heartbeat loop however many intents arrive.
        handler?.removeCallbacksAndMessages(null)
        handler?.post(mRunable)
    }

    /**
     * Delay between heartbeats in milliseconds: 60000 is one minute.
     */
    private val time = 60000
    private var mRunable: MyRunable? = null
    inner class MyRunable : Runnable{
        override fun run() {
            TLog.d(TAG,"PollingService  发送心跳...")
            count++
            pollingPresenter?.heart()

            val i = count % 3
            // Drops any other pending post so repeated runs never double the schedule.
            handler?.removeCallbacksAndMessages(null)
            handler?.postDelayed(mRunable, time.toLong())
        }
    }


    inner class PollingPresenter  {

        fun heart(){
            val requestHelper = RequestHelper(this@PollingService, object : NetCallback<MsgHeartResponseBean>(){
                override fun onNetFailed(message: String) {
                }
                override fun onNetSuccessed(bean: MsgHeartResponseBean?) {
                    // A null body is ignored, leaving the previously stored heartbeat in place.
                    if(bean == null) {
                        return
                    }
                    val toJson = Gson().toJson(bean)
                    DmSpUtils.sp().putString(Constants.HEART,toJson)
                    if (bean.data?.hasHeartCount() == true) {
                        mainActivity?.get()?.circleRedShow()
                    }
                }
            })
            ApiClient.getInstance().requestMsgHeart(requestHelper)
        }

    }
}
