/*
 * Checks the Room storage end to end under Robolectric: a download with its pieces and headers,
 * bookmarks with favicons, and the upgrade of a version-1 file kept under the old name. Every test
 * gets a fresh AppDatabase because forgetInstance closes and clears the process-wide singletons
 * before and after it. Blocking DAO calls go through offMain, which hands each one to a single
 * background thread and waits for it, so they run in the order written. The bookmark test instead
 * runs its whole body on Dispatchers.IO.
 */
package com.solvobex.incognito.browser

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import app.bookmarks.Bookmark
import app.download3.DownloadHeader
import app.download3.DownloadInfo
import app.download3.DownloadPiece
import com.solvobex.incognito.browser.core.storage.AppDatabase
import data.DownloadRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import videodownloader.DownloadFileManager
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PersistenceTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * One worker thread, so every offMain block starts only after the previous one has finished,
     * and later reads see earlier writes.
     */
    private val io = Executors.newSingleThreadExecutor()

    /** Room refuses queries on the main thread, where a test runs. */
    private fun <T> offMain(block: () -> T): T = io.submit(block).get()

    /**
     * Runs both before and after each test, so neither a test's leftovers nor the instance opened
     * at app startup carry into the next test.
     */
    @Before
    @After
    fun forgetInstance() {
        // App.onCreate opens the database in the background: let it finish first
        val app = context as App
        // Polls every 10 ms with no time limit, so a startup that never completes hangs the test
        // here.
        while (!app.startupDone.value) Thread.sleep(10)
        // The singleton sits in a private static field named instance, so it is read with a null
        // receiver; if one is open, it is closed before the field is cleared.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.get(null)
            ?.let { (it as AppDatabase).close() }
        // With the field null, the next AppDatabase.getInstance builds a new database; the
        // migration test needs this so that its hand-made old file is the one opened.
        AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // the download engine is process-wide too, and holds the closed database's repository
        ReflectionHelpers.setStaticField(DownloadFileManager::class.java, "instance", null)
    }

    @Test
    fun downloadWithPiecesAndHeadersIsStoredObservedAndDeleted() {
        val repository = DownloadRepository.create(AppDatabase.getInstance(context))
        val info = DownloadInfo(Uri.parse("file:///sdcard/Download"), "http://127.0.0.1/a.mp4", "a.mp4")
        info.setNumPieces(2)
        // The info says two pieces, and exactly two piece rows, with indexes 0 and 1, are stored
        // with it in one DAO call.
        val pieces = listOf(DownloadPiece(info.id, 0, 10, 0), DownloadPiece(info.id, 1, 10, 5))
        offMain {
            repository.dao().insertInfoAndPieces(info, pieces)
            repository.dao().insertHeaders(listOf(DownloadHeader(info.id, "Referer", "http://127.0.0.1/")))
        }
        // The !! turns a missing row into a NullPointerException, which fails the test at this
        // point.
        val found = offMain { repository.findById(info.id) }!!
        assertEquals("a.mp4", found.fileName)
        assertEquals(2, found.numPieces)
        // The directory comes back as a Uri equal to the one given, not only as matching text.
        assertEquals(Uri.parse("file:///sdcard/Download"), found.dirPath)
        assertEquals(pieces, offMain { repository.getPieces(info.id) })
        assertEquals("Referer", offMain { repository.dao().getHeadersByInfoId(info.id) }.single().name)

        // blockingFirst takes the stream's first emission, which already holds the row because the
        // writes finished inside offMain.
        val observed = repository.observeAllInfoAndPieces().blockingFirst().single()
        assertEquals(info.id, observed.info.id)
        assertEquals(2, observed.pieces.size)

        found.statusCode = 200
        offMain { repository.updateInfo(context, found, false, false) }
        assertEquals(200, offMain { repository.getInfo(info.id) }!!.statusCode)

        // Only the info row is deleted; the next two asserts expect its pieces and headers to
        // disappear with it.
        offMain { repository.dao().deleteInfo(found) }
        assertNull(offMain { repository.findById(info.id) })
        assertTrue(offMain { repository.getPieces(info.id) }.isEmpty())
        assertTrue(offMain { repository.dao().getHeadersByInfoId(info.id) }.isEmpty())
        // After the delete, the download count stream reports 0 in its first emission.
        assertEquals(0, repository.observerTotalNoOfDownloads().blockingFirst())
    }

    @Test
    fun bookmarkIsAddedGetsItsFaviconAndIsRemoved() = runBlocking(Dispatchers.IO) {
        val dao = AppDatabase.getInstance(context).bookmarkDao
        // The third argument is 1 here and 2 below, and getAll is expected to list this bookmark
        // first.
        dao.insert(Bookmark("https://example.org/", "Example", 1, null))
        dao.insert(Bookmark("https://example.com/", "Other", 2, null))
        val icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        // The favicon is set by URL after the insert; reading back a bitmap 4 pixels wide shows
        // that it survived storage.
        dao.updateFavicon("https://example.org/", icon)
        val all = dao.getAll().first()
        assertEquals(listOf("https://example.org/", "https://example.com/"), all.map { it.url })
        assertEquals(4, all[0].favicon!!.width)

        // delete takes the row as it was read back, after which only the other bookmark remains;
        // deleteAll then empties the table.
        dao.delete(all[0])
        assertEquals(listOf("https://example.com/"), dao.getAll().first().map { it.url })
        dao.deleteAll()
        assertTrue(dao.getAll().first().isEmpty())
    }

    @Test
    fun anOlderDatabaseFileUnderTheOldNameMigratesToTwelve() {
        // Places the file under the old name in the app's database directory, creating that
        // directory because a fresh sandbox may not have it.
        val old = context.getDatabasePath("tachibana_downloader.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(old, null).use { db ->
            db.execSQL("CREATE TABLE DownloadInfo (id TEXT NOT NULL, dirPath TEXT NOT NULL, url TEXT NOT NULL, " +
                "fileName TEXT NOT NULL, description TEXT, mimeType TEXT, totalBytes INTEGER NOT NULL, " +
                "numPieces INTEGER NOT NULL, statusCode INTEGER NOT NULL, unmeteredConnectionsOnly INTEGER NOT NULL, " +
                "retry INTEGER NOT NULL, partialSupport INTEGER NOT NULL, statusMsg TEXT, dateAdded INTEGER NOT NULL, " +
                "visibility INTEGER NOT NULL, hasMetadata INTEGER NOT NULL, userAgent TEXT, PRIMARY KEY(id))")
            db.execSQL("CREATE TABLE DownloadPiece (pieceIndex INTEGER NOT NULL, infoId TEXT NOT NULL, " +
                "size INTEGER NOT NULL, curBytes INTEGER NOT NULL, statusCode INTEGER NOT NULL, " +
                "numFailed INTEGER NOT NULL, statusMsg TEXT, speed INTEGER NOT NULL, PRIMARY KEY(pieceIndex, infoId), " +
                "FOREIGN KEY(infoId) REFERENCES DownloadInfo(id) ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX index_DownloadPiece_infoId ON DownloadPiece (infoId)")
            db.execSQL("CREATE TABLE download_info_headers (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "infoId TEXT NOT NULL, name TEXT, value TEXT, FOREIGN KEY(infoId) REFERENCES DownloadInfo(id) " +
                "ON UPDATE NO ACTION ON DELETE CASCADE )")
            db.execSQL("CREATE INDEX index_download_info_headers_infoId ON download_info_headers (infoId)")
            db.execSQL("CREATE TABLE UserAgent (id INTEGER PRIMARY KEY)")
            // The values follow the column order of the CREATE TABLE above, so 7 is totalBytes, 1
            // is numPieces, 200 is statusCode and 5 is dateAdded.
            db.execSQL("INSERT INTO DownloadInfo VALUES ('0f4b6a0e-7e8e-4c07-9a3e-1a2b3c4d5e6f', 'file:///d', " +
                "'http://127.0.0.1/old.zip', 'old.zip', NULL, NULL, 7, 1, 200, 0, 1, 1, NULL, 5, 0, 1, NULL)")
            // Sets SQLite's user_version to 1, the number Room reads to choose which migrations
            // run when the file is opened.
            db.version = 1
        }
        // Opening the database here is what moves the old file to the new name and migrates it.
        val database = AppDatabase.getInstance(context)
        assertTrue(context.getDatabasePath("incognito_downloader.db").exists())
        val info = offMain { database.downloadDao.getAllInfos() }.single()
        assertEquals("old.zip", info.fileName)
        // The version-1 table has no downloadedBytes or title column, so these values come from
        // the migration: 0 and null.
        assertEquals(0L, info.downloadedBytes)
        assertNull(info.title)
        assertEquals(12, offMain { database.openHelper.readableDatabase.version })
        // The bookmark table must exist after the migration; a query on a missing table would
        // throw instead of returning a list.
        assertNotNull(runBlocking(Dispatchers.IO) { database.bookmarkDao.getAll().first() })
    }
}
