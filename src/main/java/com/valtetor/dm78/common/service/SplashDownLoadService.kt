/*
 * Splash adverts are fetched and cached in steps. onStartCommand uses the loading flag so only one
 * load runs at a time. loadAdvertisement requests the advert list and passes its first banner to
 * onAdvertisement. That method compares the banner with the Splash read back from disk and takes
 * one of three paths: clear the saved record and picture, rewrite only the texts over the kept
 * picture, or download first and then write. Every path, including a failed request, ends in
 * finish, which clears the flag and stops the service.
 */
package com.valtetor.dm78.common.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.valtetor.dm78.api.ApiClient
import com.valtetor.dm78.api.NetCallback
import com.valtetor.dm78.api.RequestHelper
import com.valtetor.dm78.bean.AdverEntity
import com.valtetor.dm78.bean.Splash
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DownLoadFileUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Fetches the current splash advertisement and keeps it for the next launch: the picture is
 * downloaded into Constants.SPLASH_DIR and the serialized Splash, with the picture's path, is
 * written to Constants.SPLASH_DIR/splash.srr, which AdverActivity shows. When the server has no
 * advertisement the file is removed, so the built-in picture shows. The service stops itself when
 * done.
 */
class SplashDownLoadService : Service() {

    private var loading = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start that arrives while a load is running is dropped; the running load's finish stops
        // the service.
        if (loading) {
            return START_NOT_STICKY
        }
        if (ACTION_DOWNLOAD_SPLASH == intent?.action) {
            loading = true
            loadAdvertisement()
        } else {
            // Any other action stops the service at once; passing startId keeps a newer start from
            // being cancelled by this one.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun loadAdvertisement() {
        ApiClient.requester.getAdvertisement(RequestHelper(this, object : NetCallback<AdverEntity>() {
            override fun onNetSuccessed(bean: AdverEntity?) {
                // Only the first banner is used. A missing reply, missing data or an empty list
                // all give null, which clears the saved splash.
                onAdvertisement(bean?.data?.banner?.firstOrNull())
            }

            override fun onNetFailed(s: String?) {
                finish()
            }
        }))
    }

    private fun onAdvertisement(banner: AdverEntity.DataBean.BannerBean?) {
        val splashFile = File(Constants.SPLASH_DIR, SPLASH_FILE)
        val saved = readSplash(splashFile)
        val url = banner?.burl
        if (banner == null || url.isNullOrEmpty()) {
            // The record and its picture are both removed, so nothing stale is shown on the next
            // launch.
            splashFile.delete()
            saved?.savePath?.let { File(it).delete() }
            finish()
            return
        }
        // The picture is reused only when the URL matches and the file still exists; a picture
        // deleted from disk is downloaded again.
        if (saved != null && url == saved.burl && saved.savePath?.let { File(it).exists() } == true) {
            // Same picture: only the texts and link are brought up to date.
            writeSplash(splashFile, toSplash(banner, saved.savePath))
            finish()
            return
        }
        DownLoadFileUtils.downLoadFileAsync(Constants.SPLASH_DIR, true, object : DownLoadFileUtils.DownLoadInterFace {
            override fun afterDownLoad(savePaths: ArrayList<String>) {
                // Only the first saved path counts. A failed download writes nothing, so the old
                // record and picture stay as they were.
                val savePath = savePaths.firstOrNull()
                if (savePath != null && File(savePath).exists()) {
                    writeSplash(splashFile, toSplash(banner, savePath))
                    // The old picture is deleted only after the new record is written, and only
                    // when it is a different file, so a download to the same path is kept.
                    saved?.savePath?.takeIf { it != savePath }?.let { File(it).delete() }
                }
                finish()
            }
        }, url)
    }

    private fun toSplash(banner: AdverEntity.DataBean.BannerBean, savePath: String?) =
        Splash(banner.title, banner.id, banner.burl, null, banner.link, banner.link_type, savePath)

    /**
     * A missing, unreadable or non-Splash file gives null, which the caller treats as nothing
     * saved.
     */
    private fun readSplash(file: File): Splash? = try {
        if (file.exists()) FileInputStream(file).use { ObjectInputStream(it).readObject() as? Splash } else null
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    private fun writeSplash(file: File, splash: Splash) {
        try {
            // Creates SPLASH_DIR if needed. A failed write is only printed, never thrown.
            file.parentFile?.mkdirs()
            ObjectOutputStream(FileOutputStream(file)).use { it.writeObject(splash) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun finish() {
        // Clearing the flag lets a later start run a new load.
        loading = false
        stopSelf()
    }

    companion object {

        private const val ACTION_DOWNLOAD_SPLASH = "download_splash"
        private const val SPLASH_FILE = "splash.srr"

        /**
         * Starts the service with the given action; "download_splash" fetches the advertisement.
         */
        @JvmStatic
        fun start(context: Context, action: String) {
            context.startService(Intent(context, SplashDownLoadService::class.java).setAction(action))
        }

        @JvmStatic
        fun startNewService(context: Context, action: String) {
            // Behaves exactly like start.
            start(context, action)
        }
    }
}
