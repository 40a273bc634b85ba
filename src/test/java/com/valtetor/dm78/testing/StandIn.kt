package com.valtetor.dm78.testing

import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/**
 * Runs the stand-in server (stubs/server, a process of its own) on the port that the JVM's proxy settings name
 * (https.proxyPort, set in build/app/pom.xml), once for the JVM; it ends with the JVM. Each app process (this object
 * is loaded once in each) starts against the server's seed state, as a fresh install against a fresh server.
 */
object StandIn {

    private val port = System.getProperty("https.proxyPort").toInt()
    private var process: Process? = null
    private var reset = false

    @Synchronized
    fun start() {
        if (!answers()) launch()
        if (!reset) {
            val request = URL("http://api.alt.example/mobcent/app/web/standin/reset").openConnection() as HttpURLConnection
            request.requestMethod = "POST"
            check(request.responseCode == 200) { "the stand-in server didn't reset" }
            reset = true
        }
    }

    private fun launch() {
        val java = File(System.getProperty("java.home"), "bin/java").path
        process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "standin.StandInServer",
            port.toString(), "--with-parent")
            .redirectErrorStream(true)
            .redirectOutput(File("target/standin-$port.log"))
            .start()
        val end = System.currentTimeMillis() + 30_000
        while (!answers()) {
            check(System.currentTimeMillis() < end && process!!.isAlive) { "the stand-in server didn't start (target/standin-$port.log)" }
            Thread.sleep(100)
        }
    }

    private fun answers(): Boolean = try {
        Socket("127.0.0.1", port).close()
        true
    } catch (e: Exception) {
        false
    }
}
