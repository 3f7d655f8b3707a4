/*
 * Robolectric tests of the download flow end to end. Files are added from the add sheet or a
 * shared link, HLS playlists and their variants are saved, and rows show progress. Downloads pause
 * and resume from the notification, workers restore and delete, and a service restarted without an
 * intent carries on. A few engine rules are also checked directly. Each test instance builds its
 * own LocalFiles server, ServiceDriver and readyApp, and downloads advance only inside waitFor.
 * Repository calls go through offMain, and all servers stop after each test.
 */
package com.solvobex.incognito.browser

import android.content.Intent
import android.net.Uri
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import androidx.work.WorkManager
import app.binding.AddUrlBindingBase
import app.download.AddDownloadViewModel.FetchStatus
import app.download3.DownloadInfo
import app.ui.adddownload.AddDownloadBottomSheet
import com.solvobex.incognito.browser.downloads.DownloadService
import com.solvobex.incognito.browser.downloads.worker.DownloadContentDeleteWorker
import com.solvobex.incognito.browser.downloads.worker.RestoreDownloadsWorker
import com.solvobex.incognito.browser.receiver.DownloadNotificationReceiver
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import videodownloader.DownloadLocation
import java.io.File
import java.util.concurrent.Executors
import app.download.MainActivityViewModel
import app.download2.HlsPieceThread
import app.download3.DownloadEntity
import app.download3.DownloadPiece
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertNotEquals
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val files = LocalFiles()
    private val service = ServiceDriver()
    private val app = readyApp()
    /**
     * One worker thread for repository calls, so database work stays off the main looper while the
     * test thread waits for its result.
     */
    private val io = Executors.newSingleThreadExecutor()

    @After
    fun stop() = files.close()

    private fun <T> offMain(block: () -> T): T = io.submit(block).get()

    /**
     * singleOrNull gives null both when no row has the URL and when more than one does.
     */
    private fun stored(url: String) = offMain { app.repository.getAll().singleOrNull { it.url == url } }

    private fun fileOf(info: DownloadInfo) = File(info.dirPath.path, info.fileName)

    /**
     * The add sheet is found by its tag DOWNLOAD_TESTING once its view exists; its data binding
     * gives the input, label and action fields.
     */
    private fun sheetBinding(activity: androidx.fragment.app.FragmentActivity): AddUrlBindingBase {
        waitFor { activity.supportFragmentManager.findFragmentByTag("DOWNLOAD_TESTING")?.view != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("DOWNLOAD_TESTING") as AddDownloadBottomSheet
        return DataBindingUtil.getBinding(sheet.requireView())!!
    }

    private fun openAddSheet(): AddUrlBindingBase {
        val activity = Robolectric.buildActivity(DownloadMainActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.fab)!!.performClick()
        return sheetBinding(activity)
    }

    @Test
    fun addByUrlFetchesQueuesAndDownloadsTheFile() {
        val url = "${files.base}/video.mp4"
        val sheet = openAddSheet()
        sheet.urlInputText.setText(url)
        // Swapped in before the click so the ranged piece requests wait, which keeps the download
        // running while the notification is read.
        files.hold = CountDownLatch(1)
        sheet.actionButton.performClick()
        // read while the pieces are held: the service takes the notification away when the download ends
        waitFor(service) { service.controller != null }
        // Read from the created service while the pieces are held; its actions are checked at the
        // end.
        val notification = shadowOf(service.controller!!.get()).lastForegroundNotification
        files.hold.countDown()
        waitFor(service) { stored(url)?.statusCode == 200 }
        assertEquals("Added video.mp4", ShadowToast.getTextOfLatestToast())
        val info = stored(url)!!
        assertEquals(Uri.fromFile(File(DownloadLocation.downloadDir().path)), info.dirPath)
        assertEquals("video/mp4", info.mimeType)
        // video.mp4 answers ranges and is saved in 16 pieces, which must still join into the
        // server's 300 000 bytes.
        assertEquals(16, info.numPieces)
        assertArrayEquals(files.video, fileOf(info).readBytes())
        // Index 0 pauses all and index 1 resumes all, the order that tap in the pause test relies
        // on.
        assertEquals(listOf("Pause all", "Resume all", "Stop and exit"), notification.actions.map { it.title.toString() })
    }

    @Test
    fun emptyOrMalformedUrlShowsTheErrorAndQueuesNothing() {
        val before = offMain { app.repository.getAll().size }
        val sheet = openAddSheet()
        sheet.actionButton.performClick()
        assertEquals("Enter a URL", sheet.urlInputLayout.error)
        sheet.urlInputText.setText("not a url")
        sheet.actionButton.performClick()
        waitFor { sheet.urlInputLayout.error?.startsWith("Malformed URL") == true }
        // One more second of looper time lets any late work queue something; none may appear in
        // the repository or as a service start.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(before, offMain { app.repository.getAll().size })
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun sharedHlsLinkOpensTheSheetAndSavesTheSegmentsInOrder() {
        val url = "${files.base}/hls/master.m3u8"
        val shared = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, url).setType("text/plain")
        val activity = Robolectric.buildActivity(NewDownloadActivity::class.java, shared).setup().get()
        val sheet = sheetBinding(activity)
        // The shared text shows at once as the secondary label, but the file name field is filled
        // only later, so it is waited for.
        assertEquals(url, sheet.secondaryInfoLabel.text.toString())
        waitFor { sheet.fileNameInputText.text.toString() == "master.m3u8" }
        sheet.actionButton.performClick()
        waitFor(service) { stored(url)?.statusCode == 200 }
        assertTrue(activity.isFinishing)
        // The high variant's three segments joined in order; the low variant's 500-byte segments
        // would not match.
        val segments = files.high.reduce { a, b -> a + b }
        assertArrayEquals(segments, fileOf(stored(url)!!).readBytes())
        // totalBytes counts the joined segments: 20 000 + 20 001 + 20 002 = 60 003.
        assertEquals(segments.size.toLong(), stored(url)!!.totalBytes)
    }

    @Test
    fun hlsVariantInItsOwnFolderSavesItsSegmentsInOrder() {
        // The master names hd/index.m3u8, so h0.ts to h2.ts must be resolved against /tv/hd/, the
        // folder the server answers them in.
        val url = "${files.base}/tv/master.m3u8"
        val info = DownloadInfo(DownloadLocation.downloadDir(), url, "tv.ts")
        offMain { app.repository.dao().insertInfo(info) }
        videodownloader.DownloadLauncher.launch(app, info)
        waitFor(service) { serviceStopped() }
        assertEquals(200, stored(url)!!.statusCode)
        assertArrayEquals(files.high.reduce { a, b -> a + b }, fileOf(info).readBytes())
    }

    @Test
    fun runningDownloadsRowShowsItsBytesBeforeItEnds() {
        // The "?row" query leaves the served path /slow.bin unchanged but keeps this URL apart
        // from other rows.
        val url = "${files.base}/slow.bin?row"
        val info = DownloadInfo(DownloadLocation.downloadDir(), url, "row.bin").apply { title = fileName; totalBytes = files.slow.size.toLong() }
        // All other rows are deleted so this download is the list's first child.
        offMain { app.repository.dao().run { allInfos.forEach(::deleteInfo); insertInfo(info) } }
        val list = Robolectric.buildActivity(DownloadMainActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.downloads_recycler)!!
        videodownloader.DownloadLauncher.launch(app, info)
        val bar = { list.getChildAt(0)?.findViewById<ProgressBar>(R.id.item_progress)?.progress ?: 0 }
        // slow.bin stops after 50 001 bytes until gate opens, so a bar above 0 can only come from
        // progress saved mid-download.
        waitFor(service) { bar() > 0 }
        // Mid-download, with the body halted at the gate, the stored code is 192 and not yet 200.
        assertEquals(192, stored(url)!!.statusCode)
        files.gate.countDown()
        waitFor(service) { serviceStopped() }
    }

    /** The service stops once the download's end has reached it, so nothing of it runs on into the next test. */
    private fun serviceStopped() = service.controller?.let { shadowOf(it.get()).isStoppedBySelf } == true

    /**
     * Delivers the intent held in the action's PendingIntent straight to a new receiver, as a tap
     * on the notification button would.
     */
    private fun tap(action: android.app.Notification.Action) =
        DownloadNotificationReceiver().onReceive(app, shadowOf(action.actionIntent).savedIntent)

    @Test
    fun pauseAllThenResumeAllFromTheNotificationDownloadsToTheEnd() {
        val url = "${files.base}/slow.bin"
        val info = DownloadInfo(DownloadLocation.downloadDir(), url, "slow.bin").apply { totalBytes = files.slow.size.toLong() }
        offMain { app.repository.dao().insertInfo(info) }
        videodownloader.DownloadLauncher.launch(app, info)
        // halfSent opens once 50 001 bytes are out, and the controller is needed to read the
        // notification.
        waitFor(service) { files.halfSent.count == 0L && service.controller != null }
        // the actions of the notification shown while it runs: once all are paused the service takes it away
        val actions = shadowOf(service.controller!!.get()).lastForegroundNotification.actions
        tap(actions[0])
        // Pumps once so any service start the pause asked for reaches the service before the rest
        // of the body is let through.
        service.pump()
        files.gate.countDown()
        // The code 197, together with no active downloads in WorkManager, marks the download as
        // stopped by the pause before it has every byte.
        waitFor(service) { stored(url)!!.statusCode == 197 && !app.workManagerInstance.hasActiveDownloads() }
        assertTrue(stored(url)!!.downloadedBytes < files.slow.size)
        // gate stays open and slow.bin ignores Range, so the resumed request receives the whole
        // body.
        tap(actions[1])
        waitFor(service) { stored(url)!!.statusCode == 200 }
        assertArrayEquals(files.slow, fileOf(info).readBytes())
    }

    @Test
    fun restoreRelaunchesUnfinishedAndDeleteRemovesRowAndFile() {
        val dir = DownloadLocation.downloadDir()
        val queued = DownloadInfo(dir, "${files.base}/a", "a")
        // Only queued should get work tagged "run" plus its id; done, already at 200, must get
        // none.
        val done = DownloadInfo(dir, "${files.base}/b", "b").apply { statusCode = 200 }
        offMain { app.repository.dao().insertInfo(queued); app.repository.dao().insertInfo(done) }
        val work = WorkManager.getInstance(app)
        work.enqueue(OneTimeWorkRequest.from(RestoreDownloadsWorker::class.java))
        waitFor { work.getWorkInfosByTag("run${queued.id}").get().size == 1 }
        assertTrue(work.getWorkInfosByTag("run${done.id}").get().isEmpty())

        // A one-byte file where done is saved, so the delete worker has a file to remove along
        // with the row.
        fileOf(done).apply { parentFile!!.mkdirs(); writeText("x") }
        work.enqueue(OneTimeWorkRequest.Builder(DownloadContentDeleteWorker::class.java)
            .setInputData(workDataOf("id_list" to arrayOf(done.id.toString()), "with_file" to true)).build())
        waitFor { !fileOf(done).exists() }
        assertNull(stored(done.url))
        assertFalse(fileOf(done).exists())
    }

    private val servers = mutableListOf<HttpServer>()

    @After
    fun stopServers() = servers.forEach { it.stop(0) }

    /** A server of the test's own on 127.0.0.1 whose answers [handle] gives; returns its address. */
    private fun serve(handle: (HttpExchange) -> Unit): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.executor = Executors.newCachedThreadPool()
        // The exchange is closed in finally, so a handler only sends headers and body, and is
        // closed even if it throws.
        server.createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        server.start()
        servers += server
        return "http://127.0.0.1:${server.address.port}"
    }

    private fun reply(ex: HttpExchange, body: ByteArray) {
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.write(body)
    }

    @Test
    fun pageLoadedWhileAnotherIsCheckedIsCheckedAfterIt() {
        val gates = mapOf("/first.mp4" to CountDownLatch(1), "/second.mp4" to CountDownLatch(1))
        val heads = CopyOnWriteArrayList<String>()
        val base = serve { ex ->
            heads += ex.requestURI.path
            // Each request is recorded and then held at its path's gate for up to 10 s, so the
            // test sees which paths were asked for while their answers wait.
            gates[ex.requestURI.path]?.await(10, TimeUnit.SECONDS)
            ex.responseHeaders.set("Content-Type", "video/mp4")
            ex.sendResponseHeaders(200, -1)
        }
        val model = MainActivityViewModel(app)
        model.enqueueUrl("$base/first.mp4")
        waitFor { heads.isNotEmpty() }
        model.enqueueUrl("$base/second.mp4")
        // 300 ms gives a second request time to show up if both were checked at once; heads must
        // still hold only the first.
        Thread.sleep(300)
        assertEquals(listOf("/first.mp4"), heads)
        gates.getValue("/first.mp4").countDown()
        // Releasing first adds one download, and only then is second released; the titles end in
        // the order the URLs were enqueued.
        waitFor { model.downloads.value?.size == 1 }
        gates.getValue("/second.mp4").countDown()
        waitFor { model.downloads.value?.size == 2 }
        assertEquals(listOf("first.mp4", "second.mp4"), model.downloads.value!!.map { it.title })
    }

    @Test
    fun hlsSegmentsOfAServerThatRefusesHeadRequestsDownload() {
        val segment = ByteArray(3000) { (it % 7).toByte() }
        val base = serve { ex ->
            when {
                // Every HEAD gets 405, so the download has to work from GET answers alone.
                ex.requestMethod == "HEAD" -> ex.sendResponseHeaders(405, -1)
                // A two-segment playlist; every other path, s0.ts and s1.ts, gets the same 3 000
                // bytes.
                ex.requestURI.path == "/live.m3u8" -> reply(ex, "#EXTM3U\n#EXTINF:4.0,\ns0.ts\n#EXTINF:4.0,\ns1.ts\n#EXT-X-ENDLIST\n".toByteArray())
                else -> reply(ex, segment)
            }
        }
        val info = DownloadInfo(DownloadLocation.downloadDir(), "$base/live.m3u8", "live.ts")
        offMain { app.repository.dao().insertInfo(info) }
        videodownloader.DownloadLauncher.launch(app, info)
        waitFor(service) { serviceStopped() }
        assertEquals(200, stored(info.url)!!.statusCode)
        assertArrayEquals(segment + segment, fileOf(info).readBytes())
    }

    @Test
    fun hlsOutputThatCannotBeOpenedIsRecordedOnThePiece() {
        val info = DownloadInfo(DownloadLocation.downloadDir(), "${files.base}/hls/high.m3u8", "taken.ts")
        // One piece row with a zero range and a zero status, on which the thread's result is then
        // read.
        offMain { app.repository.dao().insertInfo(info); app.repository.dao().insertPieces(listOf(DownloadPiece(info.id, 0, 0, 0))) }
        // a folder has the file's name
        fileOf(info).mkdirs()
        // Runs the piece thread to its end on the worker thread, with no service involved.
        offMain { HlsPieceThread(app, info.id, listOf("${files.base}/hls/h0.ts")).run() }
        // 492 is what the piece holds when its output file cannot be opened because a folder
        // stands in its place.
        assertEquals(492, offMain { app.repository.getPieces(info.id) }.single().statusCode)
    }

    @Test
    fun piecesDifferingOnlyInTheirMessageAreUnequalBothWays() {
        val id = UUID.randomUUID()
        val failed = DownloadPiece(id, 0, 10, 0).apply { statusMsg = "HTTP 404" }
        val plain = DownloadPiece(id, 0, 10, 0)
        // Both orders are checked so that equality answers the same way round, with statusMsg the
        // only difference.
        assertNotEquals(plain, failed)
        assertNotEquals(failed, plain)
    }

    @Test
    fun fullFileNameTakesTheExtensionOfThePageUrl() {
        val entity = DownloadEntity(1, null, "https://example.com/media/clip.webm", 0L, DownloadEntity.Status.ADDED, "", 0L,
            "clip", null, null, 0, null, null, false, false, null)
        // The title "clip" gains the extension of the page URL's file name, giving clip.webm.
        assertEquals("clip.webm", entity.getFullFileName(app))
    }

    @Test
    fun hlsSegmentsSentWithoutTheirLengthCountTheirBytes() {
        val segment = ByteArray(3000) { (it % 5).toByte() }
        val base = serve { ex ->
            if (ex.requestURI.path == "/chunked.m3u8") return@serve reply(ex, "#EXTM3U\n#EXTINF:4.0,\nc0.ts\n#EXTINF:4.0,\nc1.ts\n".toByteArray())
            // Length 0 makes the JDK server send the GET body chunked, with no Content-Length;
            // HEAD gets -1, headers only.
            ex.sendResponseHeaders(200, if (ex.requestMethod == "HEAD") -1 else 0)
            if (ex.requestMethod == "GET") ex.responseBody.write(segment)
        }
        val info = DownloadInfo(DownloadLocation.downloadDir(), "$base/chunked.m3u8", "chunked.ts")
        offMain { app.repository.dao().insertInfo(info) }
        videodownloader.DownloadLauncher.launch(app, info)
        waitFor(service) { serviceStopped() }
        assertEquals(200, stored(info.url)!!.statusCode)
        // With no lengths sent, totalBytes must come from the bytes read: 2 × 3 000 = 6 000.
        assertEquals(2L * segment.size, stored(info.url)!!.totalBytes)
    }

    @Test
    fun sharedLinkStillWaitsForSaveWhenTheSheetIsRecreatedWhileFetching() {
        val url = "${files.base}/video.mp4?recreated"
        val shared = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, url).setType("text/plain")
        val controller = Robolectric.buildActivity(NewDownloadActivity::class.java, shared).setup()
        val first = sheetBinding(controller.get())
        // Waits until the sheet shows the shared URL, so it has taken the link before the activity
        // is recreated.
        waitFor { first.secondaryInfoLabel.text.toString() == url }
        controller.recreate()
        // the sheet restored from the saved state (the recreated activity opens one more)
        val restored = { controller.get().supportFragmentManager.fragments.filterIsInstance<AddDownloadBottomSheet>().first() }
        waitFor { restored().view != null }
        val sheet = DataBindingUtil.getBinding<AddUrlBindingBase>(restored().requireView())!!
        val model = sheet.viewModel!!
        // Either fetched state ends the wait. The extra second of looper time lets a download
        // start on its own if it would, and the asserts then require FETCHED_BUT_WAIT with no
        // result.
        waitFor { model.fetchState.value!!.status.let { it == FetchStatus.FETCHED || it == FetchStatus.FETCHED_BUT_WAIT } }
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(FetchStatus.FETCHED_BUT_WAIT, model.fetchState.value!!.status)
        assertNull(model.downloadResult.value)
        sheet.actionButton.performClick()
        waitFor(service) { stored(url)?.statusCode == 200 }
        assertArrayEquals(files.video, fileOf(stored(url)!!).readBytes())
    }

    @Test
    fun serviceRestartedWithoutAnIntentTakesUpTheUnfinishedDownload() {
        val url = "${files.base}/video.mp4?restarted"
        // Code 192, the one a download holds mid-download in the row test, leaves this row
        // unfinished in the database.
        val info = DownloadInfo(DownloadLocation.downloadDir(), url, "restarted.mp4").apply { statusCode = 192 }
        offMain { app.repository.dao().run { allInfos.forEach(::deleteInfo); insertInfo(info) } }
        // the process was killed mid-download: Android starts the sticky service again with no intent
        service.controller = Robolectric.buildService(DownloadService::class.java).create().also { it.get().onStartCommand(null, 0, 1) }
        waitFor(service) { stored(url)!!.statusCode == 200 }
        assertArrayEquals(files.video, fileOf(info).readBytes())
        waitFor(service) { serviceStopped() }
    }
}
