/*
 * Robolectric tests of the downloads screen. Rows are written straight into the app's download
 * database through the dao on a single worker thread, and that work finishes before
 * DownloadMainActivity is built. The activity is then polled with waitFor until its list, dialogs
 * or module status reach the expected state. The database survives between tests, so every setup
 * deletes all stored rows first. The system property that forces a module install error is cleared
 * after each test.
 */
package com.solvobex.incognito.browser

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.format.Formatter
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.download.Result
import app.download.VideoDownloaderFeature
import app.download3.DownloadInfo
import app.download3.DownloadPiece
import app.download3.InfoAndPieces
import app.downloads.list.DownloadItem
import app.downloads.list.DownloadListAdapter
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.solvobex.incognito.browser.ui.activity.PermissionManagerActivity
import com.solvobex.incognito.browser.ui.helper.AppPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import videodownloader.DownloadLocation
import java.io.File
import java.nio.file.Paths
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class MyFilesTest {
    /**
     * The lazy delegate delays readyApp until the first read, so a test can set properties and
     * storage first, as the install-error test does.
     */
    private val app by lazy { readyApp() }
    /**
     * One worker thread runs the dao calls off the main thread; get() blocks until they finish, so
     * the rows exist before the screen opens.
     */
    private val io = Executors.newSingleThreadExecutor()

    /**
     * Both helpers throw when the id is not found, so a missing view fails the test at the lookup.
     */
    private fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!

    @After
    fun clear() {
        System.clearProperty(SplitInstallManagerFactory.ERROR_PROPERTY)
    }

    /** Only a.mp4 finished (its file on disk) and b.bin running at a quarter (the database outlives a test). */
    private fun storeTwo(): File {
        val dir = DownloadLocation.downloadDir()
        val done = DownloadInfo(dir, "http://127.0.0.1/a.mp4", "a.mp4").apply { title = fileName; statusCode = 200; totalBytes = 1000 }
        // With 250 of 1000 bytes downloaded, the running row is expected to show progress 25.
        val running = DownloadInfo(dir, "http://127.0.0.1/b.bin", "b.bin").apply { title = fileName; statusCode = 192; totalBytes = 1000; downloadedBytes = 250 }
        val dao = app.repository.dao()
        // Deleting every stored row first keeps leftovers from earlier tests out of the expected
        // count of two.
        io.submit { dao.allInfos.forEach(dao::deleteInfo); dao.insertInfo(done); dao.insertInfo(running); dao.insertPieces(listOf(DownloadPiece(running.id, 0, 1000, 250))) }.get()
        // The finished row gets a 1000-byte file matching its totalBytes, and the file is returned
        // so that the delete test can check its removal.
        return File(dir.path, "a.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1000)) }
    }

    private fun myFiles() = Robolectric.buildActivity(DownloadMainActivity::class.java).setup().get()

    private fun rows(activity: DownloadMainActivity) = activity.v<RecyclerView>(R.id.downloads_recycler).also { list ->
        waitFor { list.adapter!!.itemCount == 2 && list.childCount == 2 }
    }

    private fun dialog(activity: FragmentActivity, tag: String): AlertDialog {
        // The nullable cast keeps the wait going while the tagged fragment is still absent.
        waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
    }

    private fun row(list: RecyclerView, name: String) =
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as DownloadListAdapter.DownloadViewHolder }
            .single { it.itemView.v<TextView>(R.id.item_title).text == name }

    @Test
    fun rowsShowRunningAndFinishedDownloadsOpenTheFileAndFilterByName() {
        storeTwo()
        val activity = myFiles()
        val list = rows(activity)
        val running = row(list, "b.bin") as DownloadListAdapter.ProgressViewHolder
        assertEquals(25, running.itemView.v<android.widget.ProgressBar>(R.id.item_progress).progress)
        val finished = row(list, "a.mp4") as DownloadListAdapter.FileViewHolder
        assertEquals(View.VISIBLE, finished.itemView.v<View>(R.id.item_menu).visibility)
        assertTrue(finished.itemView.v<TextView>(R.id.item_url).text.isNotEmpty())

        finished.itemView.v<View>(R.id.item_card).performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The opened URI carries the app's files provider authority rather than a bare file path.
        assertEquals("com.solvobex.incognito.browser.files", open.data!!.authority)

        val search = activity.v<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_search).actionView as SearchView
        // The query "a" matches a.mp4 but not b.bin, so one row must remain.
        search.setQuery("a", false)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("a.mp4", (list.adapter as DownloadListAdapter).getItemAt(0).info.fileName)
    }

    @Test
    fun deleteAllAfterTheConfirmationEmptiesTheListAndRemovesTheFiles() {
        val file = storeTwo()
        val activity = myFiles()
        val list = rows(activity)
        activity.onOptionsItemSelected(activity.v<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_video_downloader_delete))
        dialog(activity, "delete_confirmation").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Both the empty list and the missing file are awaited, since the rows and the file are
        // removed separately.
        waitFor { list.adapter!!.itemCount == 0 && !file.exists() }
        assertEquals(View.VISIBLE, activity.v<View>(R.id.downloads_empty).visibility)
    }

    @Test
    fun moduleInstallErrorShowsTheBannerAndRetryInstallsAgain() {
        // The error property and the storage path are both set before the lazy app is first read.
        System.setProperty(SplitInstallManagerFactory.ERROR_PROPERTY, SplitInstallErrorCode.INSUFFICIENT_STORAGE.toString())
        // a full storage: no byte free (procfs has none), so the whole module is the shortfall
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/proc"))
        // Reading app here runs readyApp with the error already in place.
        app
        waitFor { VideoDownloaderFeature.status.value is Result.Error }
        val activity = myFiles()
        val banner = activity.v<View>(R.id.overlay_layout)
        assertEquals(View.VISIBLE, banner.visibility)
        // With no free bytes, the shortfall is the whole MODULE_SIZE minus zero, so the banner
        // names the full module size.
        assertEquals("Free up at least " + Formatter.formatFileSize(activity, SplitInstallManagerFactory.MODULE_SIZE),
            activity.v<TextView>(R.id.title_view).text.toString())
        assertTrue(activity.v<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_video_downloader_install).isVisible)

        // With the property cleared, the retry triggered by the next click can succeed and the
        // banner must hide.
        System.clearProperty(SplitInstallManagerFactory.ERROR_PROPERTY)
        activity.v<View>(R.id.count_view).performClick()
        waitFor { VideoDownloaderFeature.isInstalled() }
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun pausedDownloadOfUnknownSizeShowsABusyBar() {
        // A totalBytes of -1 marks an unknown size, which must give an indeterminate bar rather
        // than a percentage.
        val paused = DownloadInfo(DownloadLocation.downloadDir(), "http://127.0.0.1/c.bin", "c.bin").apply { title = fileName; statusCode = 197; totalBytes = -1; downloadedBytes = 250 }
        val dao = app.repository.dao()
        io.submit { dao.allInfos.forEach(dao::deleteInfo); dao.insertInfo(paused); dao.insertPieces(listOf(DownloadPiece(paused.id, 0, -1, 250))) }.get()
        val list = myFiles().v<RecyclerView>(R.id.downloads_recycler)
        waitFor { list.childCount == 1 }
        val bar = list.getChildAt(0).v<ProgressBar>(R.id.item_progress)
        assertEquals(View.VISIBLE, bar.visibility)
        assertTrue(bar.isIndeterminate)
    }

    @Test
    fun rowBoundAgainFromAQueuedToAPausedDownloadShowsItsBar() {
        val dir = DownloadLocation.downloadDir()
        val queued = DownloadInfo(dir, "http://127.0.0.1/q.bin", "q.bin").apply { title = fileName; statusCode = 190 }
        val paused = DownloadInfo(dir, "http://127.0.0.1/p.bin", "p.bin").apply { title = fileName; statusCode = 197; totalBytes = 1000; downloadedBytes = 500 }
        val adapter = DownloadListAdapter(null)
        adapter.submitList(listOf(queued, paused).map { info ->
            DownloadItem(InfoAndPieces().apply { this.info = info; pieces = listOf(DownloadPiece(info.id, 0, 1000, 500)) })
        })
        // The FrameLayout parent gives inflation the context of a real activity.
        val holder = adapter.onCreateViewHolder(FrameLayout(myFiles()), 0)
        adapter.onBindViewHolder(holder, 0)
        val bar = holder.itemView.v<ProgressBar>(R.id.item_progress)
        // The queued row hides the bar; rebinding the same holder to the paused row must show it
        // again, at 500 of 1000, which is 50.
        assertEquals(View.GONE, bar.visibility)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(50, bar.progress)
    }

    @Test
    fun permissionDialogOfARecreatedScreenAsksOnce() {
        val controller = Robolectric.buildActivity(DownloadMainActivity::class.java).setup()
        dialog(controller.get(), "DownloadPermissionDialogTag")
        // After recreation the dialog is shown again, and the test checks that accepting it starts
        // the permission screen only once.
        controller.recreate()
        dialog(controller.get(), "DownloadPermissionDialogTag").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(PermissionManagerActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // Idling for a second lets delayed posts run, so a second start would be seen here.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }

    @Test
    fun deniedNotificationPermissionShowsTheRationale() {
        val activity = myFiles()
        dialog(activity, "DownloadPermissionDialogTag").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val request = shadowOf(activity).nextStartedActivity
        // The rationale flag is set before the permission screen starts, so the denial leads to
        // the rationale dialog.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val manager = Robolectric.buildActivity(PermissionManagerActivity::class.java, request).setup().get()
        val asked = shadowOf(manager).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // The request is answered as denied, with the request code and permissions that were
        // actually asked for.
        manager.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val rationale = dialog(manager, "dialog")
        assertEquals(app.getString(R.string.notification_permission_rationale),
            rationale.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A single denial raises the stored counter to one, and the screen stays open while the
        // rationale is shown.
        assertEquals(1, AppPreferences.getNotifPermissionCounter())
        assertFalse(manager.isFinishing)
    }
}
