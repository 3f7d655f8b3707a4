/*
 * Fixtures for the download tests. LocalFiles serves fixed files over HTTP on a free local port.
 * ServiceDriver passes every service start the app requests to one DownloadService controller.
 * readyApp prepares the application and its WorkManager. waitFor moves everything along: each
 * round advances the main looper 50 ms and, given a driver, delivers pending service starts, so a
 * download advances only while a test waits.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import com.solvobex.incognito.browser.downloads.DownloadService
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The downloads tests' server on 127.0.0.1: /video.mp4 answers byte ranges, /slow.bin does not: it
 * sends half its body, one byte more 0.6 s later (past the engine's 0.5 s between progress saves),
 * then stops until [gate] opens; /hls/ has a master playlist (low and high variants) and their
 * segments, /tv/master.m3u8 names the high variant in its own folder (hd/index.m3u8).
 */
class LocalFiles : AutoCloseable {
    /**
     * Fixed contents, so a saved file can be compared byte for byte; the pattern repeats every 251
     * bytes.
     */
    val video = ByteArray(300_000) { (it * 31 % 251).toByte() }
    val slow = ByteArray(100_000) { (it % 97).toByte() }
    /**
     * Three segments of 20 000, 20 001 and 20 002 bytes with different contents, so a missing,
     * repeated or reordered segment changes the joined 60 003 bytes.
     */
    val high = List(3) { i -> ByteArray(20_000 + i) { (i * 10 + it % 9).toByte() } }
    val gate = CountDownLatch(1)
    val halfSent = CountDownLatch(1)
    /** Holds the ranged (piece) requests of the files until a test opens it. */
    @Volatile var hold = CountDownLatch(0)
    /**
     * Port 0 picks a free port; base reads it back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val base get() = "http://127.0.0.1:${server.address.port}"

    /**
     * Three four-second segments named by variant and index, 'h' giving h0.ts, h1.ts and h2.ts,
     * ended by #EXT-X-ENDLIST.
     */
    private fun playlist(variant: Char) =
        "#EXTM3U\n#EXT-X-TARGETDURATION:4\n" + (0..2).joinToString("") { "#EXTINF:4.0,\n$variant$it.ts\n" } + "#EXT-X-ENDLIST\n"

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { handle(it) }
        server.start()
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val mpegurl = "application/vnd.apple.mpegurl"
        val (body, type) = when {
            path == "/video.mp4" -> video to "video/mp4"
            path == "/slow.bin" -> slow to "application/octet-stream"
            path == "/hls/master.m3u8" -> ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=200000,RESOLUTION=320x180\nlow.m3u8\n" +
                    "#EXT-X-STREAM-INF:BANDWIDTH=900000,RESOLUTION=1280x720\nhigh.m3u8\n").toByteArray() to mpegurl
            path == "/tv/master.m3u8" -> "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=900000\nhd/index.m3u8\n".toByteArray() to mpegurl
            path == "/hls/high.m3u8" || path == "/tv/hd/index.m3u8" -> playlist('h').toByteArray() to mpegurl
            path == "/hls/low.m3u8" -> playlist('l').toByteArray() to mpegurl
            // The digit before ".ts" picks the segment: in "/hls/h2.ts", path[length - 4] is '2',
            // so high[2] is sent.
            path.matches(Regex("/(hls|tv/hd)/h\\d.ts")) -> high[path[path.length - 4] - '0'] to "video/mp2t"
            path.matches(Regex("/hls/l\\d.ts")) -> ByteArray(500) to "video/mp2t"
            else -> null to null
        }
        ex.responseHeaders.set("Content-Type", type ?: "text/plain")
        if (body == null) return ex.sendResponseHeaders(404, -1).also { ex.close() }
        // Only /slow.bin leaves out Accept-Ranges and ignores any Range header, so it is always
        // sent whole from byte 0.
        val ranges = path != "/slow.bin"
        if (ranges) ex.responseHeaders.set("Accept-Ranges", "bytes")
        val range = ex.requestHeaders.getFirst("Range")?.takeIf { ranges }?.removePrefix("bytes=")?.split("-")
        val from = range?.get(0)?.toInt() ?: 0
        // An open range such as "bytes=100-" runs to the last byte: on video.mp4 that is 100 to
        // 299 999, with Content-Length 299 900.
        val to = range?.get(1)?.takeIf { it.isNotEmpty() }?.toInt() ?: (body.size - 1)
        if (range != null) ex.responseHeaders.set("Content-Range", "bytes $from-$to/${body.size}")
        ex.responseHeaders.set("Content-Length", (to - from + 1).toString())
        // A HEAD request gets the headers, including the length the body would have, but no body.
        if (ex.requestMethod == "HEAD") return ex.sendResponseHeaders(200, -1).also { ex.close() }
        ex.sendResponseHeaders(if (range != null) 206 else 200, (to - from + 1).toLong())
        ex.responseBody.use { out ->
            if (path == "/slow.bin") {
                // Of the 100 000 bytes, 50 000 are sent first and byte 50 000 follows 0.6 s later.
                // halfSent then opens, and the last 49 999 bytes wait for gate for at most 10 s.
                out.write(body, 0, body.size / 2)
                out.flush()
                Thread.sleep(600)
                out.write(body, body.size / 2, 1)
                out.flush()
                halfSent.countDown()
                gate.await(10, TimeUnit.SECONDS)
                out.write(body, body.size / 2 + 1, body.size - body.size / 2 - 1)
            } else {
                // Only requests carrying a Range header wait for hold; whole-file GETs are
                // answered at once.
                if (range != null) hold.await(10, TimeUnit.SECONDS)
                out.write(body, from, to - from + 1)
            }
        }
    }

    override fun close() = server.stop(0)
}

/** Starts of the download service that the app asks Android for go to one service, as on a device. */
class ServiceDriver {
    var controller: ServiceController<DownloadService>? = null

    fun pump() {
        while (true) {
            val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            // The first start builds and creates the service; each later one is one more start
            // command on that same instance.
            controller = controller?.withIntent(intent)?.startCommand(0, 0)
                ?: Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 0)
        }
    }
}

/** The app ready (its start-up done) with a WorkManager of its own that runs work on its threads, as on a device. */
fun readyApp(): App {
    val app = RuntimeEnvironment.getApplication() as App
    // The factory of AndroidViewModels keeps the first test's Application (one per process on a device)
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // PRESERVE_EXECUTORS keeps WorkManager's own executors, so work runs on background threads
    // rather than synchronously in the test.
    WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().build(),
        WorkManagerTestInitHelper.ExecutorsMode.PRESERVE_EXECUTORS)
    waitFor { app.startupDone.value }
    return app
}

/** Runs the main thread (clock included) and the service until the condition holds. */
fun waitFor(service: ServiceDriver? = null, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round moves the main looper's clock 50 ms so that delayed main-thread work falls
        // due; the 30 s limit is wall time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        service?.pump()
        Thread.sleep(10)
    }
}
