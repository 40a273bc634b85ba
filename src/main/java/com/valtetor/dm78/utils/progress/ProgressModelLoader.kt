package com.valtetor.dm78.utils.progress

import android.os.Handler
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.stream.StreamModelLoader
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * A Glide 3 loader for picture urls that reports the download's progress to handler: messages
 * with what = 1, arg1 = bytes read so far and arg2 = the whole length, sent each time the
 * percentage goes up (none when the server gives no length).
 */
class ProgressModelLoader(private val handler: Handler) : StreamModelLoader<String> {

    override fun getResourceFetcher(model: String, width: Int, height: Int): DataFetcher<InputStream> =
        ProgressDataFetcher(model, handler)

    private class ProgressDataFetcher(private val url: String, private val handler: Handler) :
        DataFetcher<InputStream> {

        @Volatile
        private var cancelled = false
        private var connection: HttpURLConnection? = null
        private var stream: InputStream? = null

        override fun loadData(priority: Priority): InputStream? {
            val conn = URL(url).openConnection() as HttpURLConnection
            connection = conn
            conn.connectTimeout = TIMEOUT_MS
            conn.readTimeout = TIMEOUT_MS
            conn.instanceFollowRedirects = true
            if (cancelled) {
                return null
            }
            val code = conn.responseCode
            if (code / 100 != 2) {
                throw IOException("Request failed $code: ${conn.responseMessage}")
            }
            val counting = CountingInputStream(conn.inputStream, conn.contentLength, handler)
            stream = counting
            return counting
        }

        override fun cleanup() {
            try {
                stream?.close()
            } catch (e: IOException) {
                // nothing left to release
            }
            connection?.disconnect()
        }

        override fun getId(): String = url

        override fun cancel() {
            cancelled = true
        }
    }

    private class CountingInputStream(input: InputStream, private val total: Int,
                                      private val handler: Handler) : FilterInputStream(input) {
        private var read = 0
        private var lastPercent = -1

        override fun read(): Int {
            val b = super.read()
            if (b >= 0) {
                count(1)
            }
            return b
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val n = super.read(b, off, len)
            if (n > 0) {
                count(n)
            }
            return n
        }

        private fun count(n: Int) {
            read += n
            if (total <= 0) {
                return
            }
            // A decoder that marks and resets the stream reads some bytes twice.
            val done = Math.min(read, total)
            val percent = (done.toLong() * 100 / total).toInt()
            if (percent > lastPercent) {
                lastPercent = percent
                handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, done, total))
            }
        }
    }

    private companion object {
        const val MSG_PROGRESS = 1
        const val TIMEOUT_MS = 15_000
    }
}
