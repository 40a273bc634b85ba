/*
 * Downloads HTTP resources into a local directory, either one URL on the calling thread or several
 * URLs on an AsyncTask. Both routes go through downLoadFile. It connects, hands the connection to
 * HttpUtils.getRealUrlConnection for a single 301/302 hop, copies the body in 1024-byte chunks,
 * and appends the saved absolute path to a list supplied by the caller only when the copy
 * finishes. The sync entry returns the first entry of that list. The async task gathers every
 * successful path and passes them to the callback in onPostExecute, so failed URLs drop out and
 * the list can be shorter than the input.
 */
package com.valtetor.dm78.utils

import android.os.AsyncTask
import android.text.TextUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object DownLoadFileUtils {

    /**
     * Receives the absolute paths of files that downloaded completely; skipped or failed URLs are
     * absent, so the list may be empty.
     */
    interface DownLoadInterFace {
        fun afterDownLoad(savePaths: ArrayList<String>)
    }

    /**
     * 异步多文件下载
     *
     * @param saveDir                 文件下载存放路径
     * @param isUseSysCurTimeFileName 是否使用系统当前时间作为存放的文件名
     * @param downLoadInterFace       下载后接口回调
     * @param download                要下载的文件URL列表，可以直接传入url（多个url列表）
     */
    fun downLoadFileAsync(saveDir: String, isUseSysCurTimeFileName: Boolean,
                          downLoadInterFace: DownLoadInterFace, vararg download: String?) {
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        val downLoadTask = DownLoadTask(saveDir, isUseSysCurTimeFileName, downLoadInterFace)
        // The vararg array is spread so that each URL becomes one doInBackground argument.
        downLoadTask.execute(*download)
    }

    /**
     * 同步下载文件
     *
     * @param url      下载文件的url
     * @param saveDir  下载保存的地址
     * @param fileName 保存的文件名
     * @return 文件保存的全路径
     */
    fun downLoadFileSync(url: String?, saveDir: String, fileName: String?): String? {
        val savePaths = ArrayList<String>()
        // No progress listener is passed, and the copy loop skips progress reporting when it is
        // null.
        downLoadFile(url, saveDir, fileName, savePaths,null)
        // Null when the download failed, e.g. on a non-200 status or a copy cut short.
        return if (savePaths.size > 0) savePaths[0] else null
    }

    /**
     * 下载单个文件
     *
     * @param downUrl            下载文件的url
     * @param saveDir            下载保存的地址
     * @param fileName           保存的文件名
     * @param downLoadedSavePath 保存所有文件路径的集合
     * @param listener           下载进度监听
     */
    private fun downLoadFile(downUrl: String?, saveDir: String, fileName: String?,
                             downLoadedSavePath: ArrayList<String>, listener: ((Int)->Unit)?=null) {
        var inputStream: InputStream?= null
        var outPutStream:FileOutputStream ?= null
        try {
            val url = URL(downUrl)
            // The cast throws for non-HTTP schemes, and a null or malformed URL already throws
            // above; the catch below swallows both, so no path is recorded.
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.connect()
            val realUrlConnection = HttpUtils.getRealUrlConnection(urlConnection)
            val responseCode = realUrlConnection.responseCode
            //是否连接失败
            if (responseCode != 200) {
                // Thrown only to jump to the catch, so any status other than 200 after the
                // redirect hop ends the download with nothing written and no path added.
                throw Exception("urlConnection Connect Not Success !")
            }
            inputStream = realUrlConnection.inputStream
            val saveFile = File(saveDir)
            //如果文件夹不存在就创建该目录
            if(!saveFile.exists()){
                saveFile.mkdirs()
            }
            // File(String, String) throws on a null child, so a null fileName also ends up in the
            // catch as a failed download.
            val file = File(saveDir, fileName)
            if (!saveFile.exists()) {
                try {
                    saveFile.createNewFile()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            // append=false truncates an existing file of the same name, so a repeated download
            // overwrites it.
            outPutStream = FileOutputStream(file, false)
            val size = 1024
            var len = 0
            val buff = ByteArray(size)
            var sumLen = 0
            // The lambda assigns len and then yields it, which mirrors Java's (len = read()) !=
            // -1; read returns -1 only at end of stream.
            while ({ len =  inputStream!!.read(buff);len}() != -1) {
                outPutStream.write(buff, 0, len)
                // sumLen is the running byte total for this file; reads of 1024, 1024 and 300
                // report 1024, 2048 and 2348.
                sumLen += len
                if (listener!=null) {
                    listener(sumLen)
                }
            }
            outPutStream.flush()
            // Recorded only once the whole body is written, so a failed copy adds no path.
            downLoadedSavePath.add(file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike; either stream may still be null if the failure
            // came before it was opened.
            try {
                inputStream?.close()
                outPutStream?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }

        }
    }

    /**
     * 异步下载类
     */
    private class DownLoadTask (private val mSaveDir: String, private val mIsUseSysCurTimeFileName: Boolean,
                                private val mDownLoadInterFace:DownLoadInterFace?): AsyncTask<String, Int, ArrayList<String>>() {

        /**
         * Runs off the main thread and handles the URLs one after another, so the total time is
         * the sum of the single downloads.
         */
        override fun doInBackground(vararg downloadUrls: String?): ArrayList<String> {
            val downLoadedPaths= ArrayList<String>()
            for (downloadUrl in downloadUrls) {
                // Null or empty entries are skipped and add no path.
                if (TextUtils.isEmpty(downloadUrl)) continue
                // Timestamp names always end in .jpg and repeat within the same millisecond, so a
                // second file can overwrite the first. Otherwise the last path segment is used:
                // a/b/c.png gives c.png, and a URL ending in / gives an empty name.
                val fileName= if (mIsUseSysCurTimeFileName) "${System.currentTimeMillis()}.jpg"
                else downloadUrl?.split("/")?.last()
                fileName?.let {
                    // Progress values are per-file byte totals and restart from the first chunk of
                    // each file.
                    downLoadFile(downloadUrl, mSaveDir, it, downLoadedPaths) { pps ->
                        publishProgress(pps)
                    }
                }
            }
            return downLoadedPaths
        }

        /**
         * Called on the main thread with the doInBackground result; without a callback the result
         * is dropped.
         */
        override fun onPostExecute(strings: ArrayList<String>) {
            super.onPostExecute(strings)
            mDownLoadInterFace?.let {
                it.afterDownLoad(strings)
            }
        }
    }
}
