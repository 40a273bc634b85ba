/*
 * Shows the advert screen, which has a skip button that counts down from 3, and then opens the
 * main screen. onCreate first sends users who have not finished the guide to GuideActivity.
 * Otherwise it shows either the bundled default image, on the first advert run, or a splash read
 * from a serialized file, and both paths start the same countdown. A shared Job and a one-second
 * ticker channel drive the countdown; cancelCountDown stops both before each manual exit and in
 * onDestroy. Clicking the advert goes through JudgeUtils, and jumpTag makes a later onResume go
 * straight to the main screen.
 */
package com.valtetor.dm78.ui.splash.view.activity

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.valtetor.dm78.R
import com.valtetor.dm78.bean.AdverEntity
import com.valtetor.dm78.bean.Splash
import com.valtetor.dm78.listutil.gone
import com.valtetor.dm78.listutil.visible
import com.valtetor.dm78.utils.AppActivityManager
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent
import com.valtetor.dm78.utils.DmSpUtils
import com.valtetor.dm78.utils.JudgeUtils
import com.valtetor.dm78.utils.SerializableUtils
import com.valtetor.dm78.utils.StatusBarCompat
import com.valtetor.dm78.utils.TLog
import com.valtetor.dm78.utils.Utils

import java.io.IOException

import kotlinx.android.synthetic.main.activity_adver.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 * 广告页
 */
class AdverActivity : AppCompatActivity(), View.OnClickListener {

    private var tag = "AdverActivity"
    private var splash: Splash? = null
    //当前的广告页数据
    private var curBannerBean: AdverEntity.DataBean.BannerBean? = null
    /**
     * Set only by onWelcomeClick; once it is non-empty, the next onResume opens the main screen
     * and finishes this activity, so coming back from the advert target does not show the advert
     * again.
     */
    private var jumpTag: String? = null

    /**
     * Parent of the countdown coroutine; it and the ticker are created once per instance, so after
     * cancelCountDown this activity cannot run another countdown.
     */
    private val job = Job()
    /**
     * Sends one tick every 1000 ms with no initial delay, so the first receive in startCountDown
     * returns without waiting a full second.
     */
    private val countDownChannel = ticker(1000, 0)

    private fun cancelCountDown() {
        countDownChannel.cancel()
        job.cancel()
    }

    /**
     * Runs on the main thread: with total 4, index 0..3 gives resultIndex 3, 2, 1, 0, so the skip
     * text reads 3, 2, 1 at about one-second steps and the fourth tick opens the main screen.
     * resultIndex always starts at 3, matching the 4 that both callers pass.
     */
    private fun startCountDown(total: Int) {
        CoroutineScope(Dispatchers.Main + job).launch {
            repeat(total) { index ->
                val receiveValue = countDownChannel.receive()
                TLog.e(tag, "countDown2 repeat index = ${index} receiveValue =${receiveValue}, CurrentThread =${Thread.currentThread().name}");
                val resultIndex = 3 - index
                TLog.e(tag, "resultIndex = ${resultIndex}");
                if (resultIndex == 0) {
                    //跳转到主界面
                    jumpToMainAndFinish()
                } else {
                    TLog.d(tag, "onCountDownNext(resultIndex)  resultIndex = ${resultIndex}");
                    updateJumpText(resultIndex)
                }
            }
        }
    }

    /**
     * 获取本地的序列化对象数据
     *
     * @return 本地的序列化对象数据
     */
    private fun readLocalSplash(): Splash? {
        // Returns null when the file is missing, the stored object is null, or reading throws
        // IOException; the caller then falls back to the default advert.
        try {
            val file = SerializableUtils.getSerializableFile(Constants.SPLASH_DIR, "splash.srr")
            if (file != null && file.exists()) {
                val loadStart = SerializableUtils.readObject(file)
                if (loadStart != null) {
                    return loadStart as Splash
                }
            }
        } catch (e: IOException) {
            TLog.e(tag, "AdverActivity 获取本地序列化闪屏失败" + e.message)
        }
        return null
    }

    /**
     * Stops the countdown first so a later tick cannot also open the main screen. With no banner
     * data it goes straight to the main screen; otherwise link_type and link (empty when null) go
     * to JudgeUtils, which picks the destination.
     */
    private fun onWelcomeClick() {
        cancelCountDown()
        if (null == curBannerBean) {
            TLog.e(tag, "AdverActivity iv_welcome  mCurBannerBean 为 null 跳转到首页")
            DIntent.showMainActivity(this)
        } else {
            TLog.e(tag, "AdverActivity iv_welcome  mCurBannerBean 不为 null 跳转到首页")
            val link_type = curBannerBean?.link_type
            val link = curBannerBean?.link ?: ""
            JudgeUtils.judgeJumpType(link_type, link, this, resources.getString(R.string.mta_event_adver))
        }
        //返回本页时直接进入首页
        jumpTag = "GUIDE_JUMP"
    }

    private fun jumpToMainAndFinish() {
        TLog.e(tag, "onCompleted")
        DIntent.showMainActivity(this)
        AppActivityManager.getAppManager().finishActivity()
    }

    private fun updateJumpText(i: Int) {
        TLog.e(tag, "onCountDownNext num = $i")
        iv_jump.text = "跳过 $i 秒"
    }

    private fun showDefaultAdver() {
        iv_welcome.loadImg(R.drawable.adver)
        startCountDown(4)
    }

    /**
     * Uses the saved splash only when its savePath is non-empty; its fields are copied into
     * curBannerBean so that a click follows the banner route in onWelcomeClick. Without a usable
     * splash the default advert is shown.
     */
    private fun showSavedSplash() {
        splash = readLocalSplash()
        if (splash != null && !TextUtils.isEmpty(splash!!.savePath)) {
            TLog.e(tag, "AdverActivity 获取本地序列化成功" + splash.toString() + "!!")
            curBannerBean = AdverEntity.DataBean.BannerBean(
                splash!!.title,
                splash!!.burl,
                splash!!.id,
                splash!!.link,
                splash!!.link_type
            )
            iv_welcome.loadImg(splash!!.savePath)
            startCountDown(4)
        } else {
            TLog.e(tag, "AdverActivity showSplash 设置 adver 图片")
            showDefaultAdver()
        }
    }

    /**
     * Exceptions from any click path are caught and printed.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.iv_welcome, R.id.iv_go_into_url -> onWelcomeClick()
                // Skip button: stops the countdown before leaving so pending ticks cannot open the
                // main screen a second time.
                R.id.iv_jump -> {
                    cancelCountDown()
                    DIntent.showMainActivity(this)
                    AppActivityManager.getAppManager().finishActivity(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)

        StatusBarCompat.setTranslucentDiff(this)
        StatusBarCompat.setNavigationBarTransparent(this)
        setContentView(R.layout.activity_adver)
        supportActionBar?.hide()

        val isShowGuide = DmSpUtils.sp().getString(Constants.IS_SHOW_GUIDE, null)
        val isShowAdver = DmSpUtils.sp().getString(Constants.IS_SHOW_ADVER, null)
        TLog.d(
            tag, "AdverActivity init() " +
                    "isShowGuide = " + isShowGuide +
                    " isShowAdver = " + isShowAdver
        )
        // No stored guide flag means the guide was never completed; GuideActivity stores it on
        // leaving from its last page, so later launches skip this branch.
        if (null == isShowGuide) {
            DIntent.showGuideActivity(this)
            AppActivityManager.getAppManager().finishActivity(this)
            finish()
            return
        }
        // 0xBF is 191 out of the 0–255 drawable alpha range, about 75 percent opaque.
        iv_jump.background.alpha = 0xBF
        iv_jump.setOnClickListener(this)
        // On the vivo channel only the separate iv_go_into_url view opens the advert; elsewhere
        // that view is hidden and the whole image is the click target.
        if (Utils.channelIsVivo(this)) {
            iv_go_into_url.visible()
            iv_go_into_url.setOnClickListener(this)
        } else {
            iv_go_into_url.gone()
            iv_welcome.setOnClickListener(this)
        }
        // The first run after the guide always shows the bundled image and then stores the flag,
        // so later launches try the serialized splash instead.
        if (null == isShowAdver) {
            TLog.e(tag, "null == isShowAdver 使用默认图")
            showDefaultAdver()
            DmSpUtils.sp().putString(Constants.IS_SHOW_ADVER, "0")
        } else {
            showSavedSplash()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Stops pending ticks so they cannot update views or open the main screen after
            // destruction.
            cancelCountDown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // jumpTag is null on the first resume, so this fires only after onWelcomeClick has left
        // for an advert target and the user comes back.
        if (!TextUtils.isEmpty(jumpTag)) {
            DIntent.showMainActivity(this)
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }

}
