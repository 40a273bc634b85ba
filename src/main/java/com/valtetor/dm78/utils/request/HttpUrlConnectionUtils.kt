package com.valtetor.dm78.utils.request

import com.valtetor.dm78.DmApplication
import com.valtetor.dm78.bean.CommonDataBean
import com.valtetor.dm78.core.AccountManager
import com.valtetor.dm78.utils.HttpUtils
import com.valtetor.dm78.utils.SystemUtils
import com.valtetor.dm78.utils.TLog
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

/**
 * Every public request method ends in commonOperateConnection; the Sync variants block the calling
 * thread and return a ResultBean, while the Async variants run the same call on a new thread and
 * report through OnRequestCallBack.
 */
object HttpUrlConnectionUtils {

    /**
     * These method names are compared with == in commonOperateConnection to decide whether a
     * request body is written; the private setters keep them read-only from outside.
     */
    object REQUEST_TYPE {
        var GET: String = "GET"
            private set
        var POST: String = "POST"
            private set
        var PUT: String = "PUT"
            private set
        var DELETE: String = "DELETE"
            private set
    }

    private var TAG: String = "HttpUrlConnectionUtils"


    // 公用部分
    private fun commonOperateConnection(methodType: String, requestUrl: String, params: String? = null): ResultBean {
        var result: String? = null
        var isSuccess = false
        var inputStream: InputStream? = null
        var buffer: ByteArrayOutputStream? = null
        try {

            val url = URL(requestUrl)
            var conn: HttpURLConnection = url.openConnection() as HttpURLConnection

            conn.requestMethod = methodType
            // Both limits are in milliseconds, so a stalled connect or read fails after 50 seconds
            // and is reported through the IOException branch.
            conn.connectTimeout = 50000
            conn.readTimeout = 50000

            if (REQUEST_TYPE.POST == methodType)
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

            conn.setRequestProperty("User-Agent", "DM78/1.0.0 CFNetwork/1126 Darwin/19.5.0")
            conn.setRequestProperty("X-Client", SystemUtils.getDeviceTypeLocalVersionNameNoBeta(DmApplication.staticApplication))
            AccountManager.getInstance()?.token.let {
                conn.setRequestProperty("X-Client-Token", it)
            }
            conn.setRequestProperty("Accept-Language", "zh-CN")
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Charset", "UTF-8")
            conn.doInput = true

            // Only POST enables output, so GET and DELETE never send params even if some are
            // given.
            if (REQUEST_TYPE.POST == methodType)
                conn.doOutput = true

            conn.useCaches = false

            if (REQUEST_TYPE.POST == methodType) {
                val out = OutputStreamWriter(conn.outputStream, "UTF-8")
                // With null params an empty POST body is still flushed.
                if (params != null) {
                    out.write(params)
                }
                out.flush()
            }

            conn.connect()

            // The response code and streams are read from the connection this call returns, not
            // the one set up above.
            conn = HttpUtils.getRealUrlConnection(conn)

            buffer = ByteArrayOutputStream()
            // Only exactly 200 counts as success; codes such as 201 or 204 take the error branch.
            if (conn.responseCode == 200) {
                inputStream = conn.inputStream
                result = getStreamContent(buffer, inputStream)
                isSuccess = true
            } else {
                inputStream = conn.errorStream
                // errorStream can be null when the server sends no error body, so message falls
                // back to an empty string.
                val message = inputStream?.let { getStreamContent(buffer, it) } ?: ""
                // The error result is JSON of code and message, or null when the account manager
                // or its gson is null.
                result = AccountManager.getInstance()?.gson?.toJson(
                        CommonDataBean(conn.responseCode, message, null)
                )
            }
        } catch (e: MalformedURLException) {
            // On a bad URL or an I/O failure the result is the exception message and isSuccess
            // stays false.
            result = e.message
            e.printStackTrace()
        } catch (e: IOException) {
            result = e.message
            e.printStackTrace()
        } finally {
            try {
                buffer?.close()
                inputStream?.close()
            } catch (e: IOException) {
                // A failure while closing replaces result with the exception message even after a
                // successful read, and isSuccess is left as it was.
                result = e.message
                e.printStackTrace()
            }
        }
        return ResultBean(isSuccess, result)
    }

    private fun getStreamContent(buffer: ByteArrayOutputStream?, inputStream: InputStream): String {
        var readLength: Int
        // The stream is read in 1024-byte chunks until read returns -1, then decoded once with the
        // platform default charset.
        val buffers = ByteArray(1024)
        readLength = inputStream.read(buffers)
        while (readLength != -1) {
            buffer?.write(buffers, 0, readLength)
            readLength = inputStream.read(buffers)
        }
        val result = buffer.toString()
        // The whole response body is logged.
        TLog.i(TAG, " result:$result")
        return result
    }

    // 无回调 同步执行
    private fun requestNoCallback(methodType: String, requestUrl: String): ResultBean {
        // No params are passed, so postSync sends an empty body.
        return commonOperateConnection(methodType, requestUrl, null)
    }

    // 有回调 异步执行
    private fun requestWithCallback(methodType: String, requestUrl: String, callBack: OnRequestCallBack, params: String? = null) {
        // Callbacks fire on whichever thread runs this, which is the worker thread from
        // requestWithThread, so UI work must be moved to the main thread by the caller.
        val resultBean = commonOperateConnection(methodType, requestUrl, params)
        val isSuccess = resultBean.isSuccess
        val resultString = resultBean.result
        if (isSuccess) {
            callBack.onSuccess(resultString)
        } else {
            callBack.onError(resultString)
        }
    }

    /**
     * Each call starts a fresh thread with no pooling or cancellation.
     */
    private fun requestWithThread(function: () -> Unit) {
        object : Thread() {
            override fun run() {
                function.invoke()
            }
        }.start()
    }

    fun postSync(requestUrl: String): ResultBean {
        return requestNoCallback(REQUEST_TYPE.POST, requestUrl)
    }

    fun postAsync(requestUrl: String, params: String, callBack: OnRequestCallBack) {
        requestWithThread { requestWithCallback(REQUEST_TYPE.POST, requestUrl, callBack, params) }
    }

    fun getSync(requestUrl: String): ResultBean {
        return requestNoCallback(REQUEST_TYPE.GET, requestUrl)
    }

    fun getAsync(requestUrl: String, callBack: OnRequestCallBack) {
        requestWithThread { requestWithCallback(REQUEST_TYPE.GET, requestUrl, callBack) }
    }

    fun deleteSync(requestUrl: String): ResultBean {
        return requestNoCallback(REQUEST_TYPE.DELETE, requestUrl)
    }

    fun deleteAsync(requestUrl: String, callBack: OnRequestCallBack) {
        requestWithThread { requestWithCallback(REQUEST_TYPE.DELETE, requestUrl, callBack) }
    }

    /**
     * result holds the body on 200, the JSON error on other codes, or an exception message.
     */
    class ResultBean(val isSuccess: Boolean, val result: String?)

    interface OnRequestCallBack {
        fun onSuccess(json: String?)
        /**
         * errorMsg is either that JSON error string or an exception message, so callers cannot
         * assume one format.
         */
        fun onError(errorMsg: String?)
    }
}
