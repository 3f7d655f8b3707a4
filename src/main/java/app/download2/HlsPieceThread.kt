/*
 * Fetches a list of links one after another on its own thread and appends each response body to
 * one download file. run first loads the download record and its pieces and opens the output
 * stream. It then walks the links, skipping pieces already marked 200, streams each body through a
 * shared buffer, and stores the piece and throttled progress after each one. The first failure
 * stops the walk. That result is stamped on the current piece, may be turned into a retry status,
 * and is written back before the descriptor closes.
 */
package app.download2

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.text.format.DateUtils
import android.util.Log
import app.attrs.CrashLogger
import app.binding.progress.ContentLengthReader
import app.binding.progress.MimeIcons
import app.binding.progress.NetworkUtils
import app.download3.DownloadInfo
import app.download3.DownloadPiece
import app.io.IoUtils
import data.DownloadRepository
import settings.SettingsProvider
import com.solvobex.incognito.browser.App
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.instrumentation.file.SentryFileOutputStream
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.security.GeneralSecurityException
import java.util.UUID
import timber.log.Timber

internal class HlsPieceThread(
    private val appContext: Context,
    private val infoId: UUID,
    private val links: List<String>
) : Thread() {

    /**
     * Reused for every read; each chunk is written out before the next read overwrites it.
     */
    private val buffer: ByteArray = ByteArray(8192)

    private val retryEnabled = false

    /**
     * Network id saved as each piece starts; handleError compares it with the current network to
     * choose between the two retry statuses.
     */
    private var lastNetworkId: Int? = null
    private lateinit var repo: DownloadRepository
    private var info: DownloadInfo? = null
    /**
     * Set by connectEachLink, or by run on an early failure; handleError and checkPieceExists act
     * on it, so it must be assigned before either is called.
     */
    private lateinit var currentPiece: DownloadPiece
    private lateinit var filePath: Uri
    private var fileDescriptor: FileDescriptor? = null
    private lateinit var fout: FileOutputStream
    private var pieces: List<DownloadPiece>? = null
    private var descriptor: ParcelFileDescriptor? = null
    private var pieceIndex: Int = 0
    /**
     * Starts at 0, so the first saveProgress call normally writes at once.
     */
    private var lastProgressTime = 0L
    private var prefs: SharedPreferences? = null

    /**
     * Returns the first failing result, or null once every link was fetched or skipped. Link i
     * pairs with pieces[i], so pieces must hold at least as many entries as links.
     */
    private fun connectEachLink(): PieceResult? {
        links.forEachIndexed { i, link ->
            pieceIndex = i
            val piece = pieces!![pieceIndex]
            currentPiece = piece
            // A 200 marks a finished piece, so a rerun carries on after the pieces already done.
            if (piece.statusCode == 200) {
                Log.i("HLSPieceThread", "run: piece $pieceIndex already downloaded\tSkipping")
                return@forEachIndexed
            }


            val conn: HttpURLConnection
            try {
                conn = FirebasePerfUrlConnection.instrument(URL(link).openConnection()) as HttpURLConnection
            } catch (e: MalformedURLException) {
                CrashLogger.recordException("HLSPieceThread: MalformedURLException: $link")
                return PieceResult(400, "bad URL: $link\n$e")
            } catch (e: GeneralSecurityException) {
                CrashLogger.recordException("HLSPieceThread: GeneralSecurityException: $link")
                return PieceResult(491, "Unable to connect SSL Socked")
            }

            // Only a connection object exists here; no request has been sent yet.
            if (!NetworkUtils.isConnected(appContext)) return PieceResult(
                195
            )
            conn.requestMethod = "GET"
            conn.setConnectTimeout(2000)

            // The size comes from the response headers before the body is read (-1 when they give
            // none, then the body's bytes). This is the amount added to downloadedBytes once the
            // body completes.
            currentPiece.size = ContentLengthReader.read(conn)
            Timber.d("connectEachLink: "+ i + " size: "+ currentPiece.size)
            // 192 marks the piece as in progress while its body streams.
            currentPiece.statusCode = 192

            NetworkUtils.provider(appContext).networkState()?.let { lastNetworkId = it.networkId() }

            // start downloading
            val result: PieceResult? = readResponse(conn)
            if (result != null) return result
            else {
                currentPiece.statusCode = 200
                // Example: with no size header (-1) and 51200 bytes read, the piece size becomes
                // 51200 and downloadedBytes grows by 51200.
                if (currentPiece.size < 0) currentPiece.size = currentPiece.curBytes
                info?.let { it.downloadedBytes = it.downloadedBytes + currentPiece.size }

                saveProgress()
                // A deleted download ends the run here, before the next link is fetched.
                checkPiece()?.let { return it }
            }

        }
        return null
    }

    init {
        Log.i("HLSPieceThread", "links: : ${links.size}")
    }

    /**
     * Opening inputStream sends the request. Returns null when the body was read to its end and
     * written; otherwise 504 for a timeout while opening, 198 for interruption or cancellation,
     * 495 for open or read errors and 492 for write errors.
     */
    private fun readResponse(conn: HttpURLConnection): PieceResult? {
        val length = conn.contentLength
        val respInput: InputStream

        try {

            respInput = conn.inputStream


        } catch (e: SocketTimeoutException) {
            e.printStackTrace()
            CrashLogger.recordException("HLSPieceThread: SocketTimeoutException: ${conn.url}\t${e.message}")
            return PieceResult(504, "Download timeout")
        } catch (e: InterruptedIOException) {
            CrashLogger.recordException("HLSPieceThread: InterruptedIOException: ${conn.url}\t${e.message}")
            e.printStackTrace()
            return PieceResult(198, "Download cancelled")
        } catch (e: IOException) {
            CrashLogger.recordException("HLSPieceThread: IOException: ${conn.url}\t${e.message}")
            e.printStackTrace()
            return PieceResult(495, e.message)
        }

        // This returns a non-null result with code 200; connectEachLink returns any non-null
        // result, so the walk stops here and run puts 200 on the piece through handleError.
        if (length == 0) {
            CrashLogger.recordException("HLSPieceThread: Length is ZERO: ${conn.inputStream}\t${conn.url}")
            return PieceResult(200, "Length is ZERO Skipping")
        }

        var n = 0L

        while (true) {
            // Checking the interrupt flag before each read lets the thread be cancelled between
            // chunks.
            if (currentThread().isInterrupted) {
                return PieceResult(198, "Download cancelled")
            }

            val len: Int = try {
                respInput.read(buffer)
            } catch (iox: InterruptedIOException) {
                return PieceResult(198, "Download cancelled")
            } catch (ioe: IOException) {
                return PieceResult(495, "Failed reading response: $ioe", ioe)
            }

            if (len == -1) {
                break
            }

            // n counts only this piece's bytes; curBytes is set before the write, so after a
            // failed write it includes the chunk that was not written.
            n += len
            try {
                currentPiece.curBytes = n
                fout.write(buffer, 0, len)
            } catch (e: InterruptedIOException) {
                e.printStackTrace()
                CrashLogger.recordException("HLSPieceThread: InterruptedIOException: ${conn.inputStream}\t${conn.url}\t${e.message}")
                return PieceResult(198, "Download cancelled")
            } catch (e: IOException) {
                CrashLogger.recordException("HLSPieceThread: IOException: ${conn.inputStream}\t${conn.url}\t${e.message}")
                e.printStackTrace()
                return PieceResult(492, e.message)
            }

        }

        return null

    }

    private fun closeDescriptor() {

        // Closing the ParcelFileDescriptor releases the descriptor that fout writes through.
        descriptor?.let { IoUtils.closeQuietly(it) }

    }


    /**
     * Copies the result onto the current piece. For retryable codes it counts the failure and,
     * while numFailed stays below 5, turns the status into 194 (retry on the same, still connected
     * network) or 195 (wait for a network). A 194 coming in is rejected, since only this method
     * produces it. Example: a retryable code that raises numFailed from 2 to 3 while the saved
     * network is still connected becomes 194; once numFailed reaches 5 the original code stays.
     */
    private fun handleError(result: PieceResult) {
        if (result.cause != null) {
            Timber.e(
                """
            piece=$pieceIndex, $result
            ${Log.getStackTraceString(result.cause)}
            """.trimIndent()
            )
        } else {
            Timber.d("piece=$pieceIndex, $result")
        }

        currentPiece.statusCode = result.code
        currentPiece.statusMsg = result.message

        if (currentPiece.statusCode == 194) {
            throw IllegalStateException("Execution should always throw final error codes")
        }

        if (RetryableStatus.isRetryable(currentPiece.statusCode)) {
            currentPiece.numFailed++
            if (currentPiece.numFailed < 5) {
                // retry on the same connected network, otherwise wait for a network
                val state = NetworkUtils.provider(appContext).networkState()
                if (state != null && lastNetworkId != null && state.networkId() == lastNetworkId && state.isConnected()) {
                    currentPiece.statusCode = 194
                } else {
                    currentPiece.statusCode = 195
                }
                val file = FileUtils.find(repo.getFileRecord(infoId))
                if (file == null && retryEnabled) {
                    currentPiece.statusCode = 489
                }
            }
        }

    }

    /**
     * repo is set first because the error path uses it. Returns 198 when the record or its pieces
     * are gone and 492 on an IO failure while opening; null means fout is ready. The "wa" mode
     * appends, so each piece's bytes land after those already in the file.
     */
    private fun initialise(): PieceResult? {
        repo = (appContext as App).repository
        info = repo.getInfo(infoId) ?: return PieceResult(198, "Download deleted or missing").also {
            SentryLogcatAdapter.d("HLSPieceThread", "initialise: info is null")
        }
        // When info is missing this line is not reached, pieces stays null, and run's error path
        // finds no piece to mark.
        pieces = repo.getPieces(info?.id) ?: return PieceResult(198, "Download deleted or missing").also {
            SentryLogcatAdapter.d("HLSPieceThread", "initialise: pieces are null")
        }

        try {
            prefs = SettingsProvider.getInstance(appContext).preferences


            filePath = MimeIcons.resolve(appContext, info!!.dirPath, info!!.fileName)
            descriptor = appContext.contentResolver.openFileDescriptor(filePath, "wa")

            fileDescriptor = descriptor?.fileDescriptor
            fout = SentryFileOutputStream.Factory.create(FileOutputStream(fileDescriptor), fileDescriptor!!)
        } catch (io: InterruptedIOException) {
            io.printStackTrace()
            return PieceResult(198, "Download Failed")
        } catch (iox: IOException) {
            return PieceResult(492, iox.message)
        }

        return null
    }

    /**
     * Writes the download record at most once per two seconds and drops calls inside that window,
     * so the stored downloadedBytes can lag. Example: with lastProgressTime 10000, a call at 11500
     * writes nothing and one at 12001 writes and sets it to 12001.
     */
    private fun saveProgress() {
        val now = SystemClock.elapsedRealtime()
        if (now - lastProgressTime > 2 * DateUtils.SECOND_IN_MILLIS) {
            repo.dao().updateInfo(info)
            lastProgressTime = now
        }
    }


    private fun checkPiece(): PieceResult? {
        return checkPieceExists()
    }

    /**
     * Stores the current piece; when the update touches no row, the piece was removed and the run
     * reports 198.
     */
    private fun checkPieceExists(): PieceResult? {
        if (repo.updatePiece(currentPiece) <= 0) {
            return PieceResult(198, "Download deleted or missing")

        } else return null
    }


    /**
     * initialise runs before the link walk because the walk needs repo, pieces and fout.
     */
    override fun run() {
        var result: PieceResult? = initialise()
        if (result != null) {
            // No link was taken up yet: the failure goes on the first unfinished piece, if the
            // download still has one.
            pieces?.firstOrNull { it.statusCode != 200 }?.let { currentPiece = it; handleError(result); checkPieceExists() }

            return
        }

        result = connectEachLink()
        if (result == null) {
            closeDescriptor()
        } else {
            handleError(result)
            // Stores the final status handleError set; its own result is ignored because the run
            // ends either way.
            checkPieceExists()
            closeDescriptor()
        }

    }
}
