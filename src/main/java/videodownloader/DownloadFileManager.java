/*
 * Coordinates downloads between the UI, WorkManager and the database. Each public call does one of
 * three things: it enqueues a worker, it runs a short job on one background executor, or it acts
 * on the Task thread stored in running under the download's UUID. runDownload starts a Task, which
 * marks the row 192 and fetches the content, then writes the final bytes, status and progress and
 * removes itself from running. Only after that are listeners told, on the main thread. Stopping
 * always goes through halt, and its code wins over any result the fetch produced.
 */
package videodownloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.solvobex.incognito.browser.App;
import com.solvobex.incognito.browser.downloads.worker.DownloadContentDeleteWorker;
import com.solvobex.incognito.browser.downloads.worker.RescheduleAllWorker;
import com.solvobex.incognito.browser.downloads.worker.RestoreDownloadsWorker;
import com.solvobex.incognito.browser.downloads.worker.StartAllWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.binding.progress.MimeIcons;
import app.download2.Content;
import app.download2.HlsPieceThread;
import app.download2.PieceResult;
import app.download3.DownloadInfo;
import app.download3.DownloadPiece;
import app.hls.HlsResolver;
import app.hls.HlsUtil;
import data.DownloadRepository;

/**
 * The download engine of the app, one per process (App.workManagerInstance). Each running download
 * has its own thread: a plain file is fetched piece by piece with byte ranges (one piece when the
 * server has no range support) into its place in the file; an HLS playlist is resolved by
 * HlsResolver and its segments appended in order by HlsPieceThread. Progress goes to the rows of
 * DownloadInfo/DownloadPiece. Status codes: 190 queued, 192 running, 193 stopped by the app, 197
 * paused by the user, 198 cancelled, 200 done, others failed.
 */
public final class DownloadFileManager {
    /**
     * This field is volatile so that the double-checked lock in getInstance publishes a fully
     * built object.
     */
    private static volatile DownloadFileManager instance;

    private final Context appContext;
    /**
     * Maps each download id to its live Task. A Task removes its own entry when run ends, so
     * hasActiveDownloads and the all-finished callback track the tasks as they end.
     */
    private final Map<UUID, Task> running = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so the main-thread loops in notifyFinished can iterate while other
     * threads add or remove listeners.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * A single thread runs the repository jobs below. They run off the caller's thread, one at a
     * time, in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadFileManager(Context appContext) {
        this.appContext = appContext;
    }

    public static DownloadFileManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new engine is built whenever a different application context arrives, so the
        // repository always comes from that context. Otherwise every call returns the same object.
        if (instance == null || instance.appContext != appContext) {
            synchronized (DownloadFileManager.class) {
                if (instance == null || instance.appContext != appContext) {
                    instance = new DownloadFileManager(appContext);
                }
            }
        }
        return instance;
    }

    private DownloadRepository repository() {
        // The cast requires the application class to be App; any other application context throws
        // ClassCastException here.
        return ((App) appContext).getRepository();
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public boolean hasActiveDownloads() {
        return !running.isEmpty();
    }

    /** Relaunches the downloads whose run work did not finish (e.g. the process died). */
    public void start() {
        enqueue(RescheduleAllWorker.class, Data.EMPTY);
    }

    /** Relaunches the queued, running and app-stopped downloads (190, 192, 193). */
    public void restoreDownloads() {
        enqueue(RestoreDownloadsWorker.class, Data.EMPTY);
    }

    /**
     * The method is synchronized, so the check and the put together start only one Task per id. A
     * second call while that Task is in running is ignored.
     */
    public synchronized void runDownload(UUID id) {
        if (running.containsKey(id)) return;
        Task task = new Task(id);
        running.put(id, task);
        task.start();
    }

    /**
     * A running download is halted as paused (197). Otherwise the row is read on the executor and
     * the run is queued again through DownloadLauncher, whatever status the row holds. An id with
     * no row does nothing.
     */
    public void togglePause(UUID id) {
        Task task = running.get(id);
        if (task != null) {
            task.halt(197);
            return;
        }
        executor.execute(() -> {
            DownloadInfo info = repository().getInfo(id);
            if (info != null) DownloadLauncher.launch(appContext, info);
        });
    }

    /**
     * Only tasks in running are halted. Downloads that are still waiting as WorkManager work keep
     * that work.
     */
    public void pauseAll() {
        for (Task task : running.values()) task.halt(197);
    }

    /** true pauses all; false resumes the paused and cancelled ones (StartAllWorker). */
    public void setPaused(boolean paused) {
        if (paused) {
            pauseAll();
        } else {
            enqueue(StartAllWorker.class, new Data.Builder().putBoolean("skip_paused", false).build());
        }
    }

    /**
     * This runs on the executor because delete reads the row and may wait for the Task to end. An
     * id with no row does nothing.
     */
    public void cancelDownload(boolean withFile, UUID id) {
        executor.execute(() -> {
            DownloadInfo info = repository().getInfo(id);
            if (info != null) delete(info, withFile);
        });
    }

    /** Stops the download, removes its row (its pieces and headers go with it) and, if asked, the file. */
    public void delete(DownloadInfo info, boolean withFile) {
        Task task = running.get(info.id);
        if (task != null) {
            task.halt(198);
            try {
                // Waiting for the Task lets its final row write finish before the row is deleted,
                // so that write cannot put the row back. If this wait is interrupted, deletion
                // still goes ahead.
                task.join();
            } catch (InterruptedException ignored) {
            }
        }
        repository().dao().deleteInfo(info);
        if (withFile) new File(fileUri(info).getPath()).delete();
    }

    /**
     * Only the ids reach DownloadContentDeleteWorker, as strings in id_list. Null entries are
     * skipped. An empty array still enqueues the worker.
     */
    public void deleteDownloads(boolean withFile, DownloadInfo... infos) {
        List<String> ids = new ArrayList<>();
        for (DownloadInfo info : infos) {
            if (info != null) ids.add(info.id.toString());
        }
        enqueue(DownloadContentDeleteWorker.class, new Data.Builder()
                .putStringArray("id_list", ids.toArray(new String[0]))
                .putBoolean("with_file", withFile).build());
    }

    /** Removes the finished downloads from the list; their files stay unless withFile. */
    public void clearAll(boolean withFile) {
        // Only status 200 counts as finished, so failed, paused, cancelled and running rows all
        // stay.
        executor.execute(() -> {
            List<DownloadInfo> finished = new ArrayList<>();
            for (DownloadInfo info : repository().getAllInfos()) {
                if (info.statusCode == 200) finished.add(info);
            }
            deleteDownloads(withFile, finished.toArray(new DownloadInfo[0]));
        });
    }

    /**
     * Only the non-null fields of content change the row. A new file name also renames the file on
     * disk to the path resolved for the new name. Listeners get a finish with no error afterwards,
     * even when the id had no row.
     */
    public void updateParams(UUID id, Content content) {
        executor.execute(() -> {
            DownloadInfo info = repository().getInfo(id);
            if (info != null) {
                if (content.fileName != null && !content.fileName.equals(info.fileName)) {
                    // The old path must be taken before fileName changes, because fileUri builds
                    // the path from info.
                    File old = new File(fileUri(info).getPath());
                    info.fileName = content.fileName;
                    if (old.exists()) old.renameTo(new File(fileUri(info).getPath()));
                }
                if (content.url != null) info.url = content.url;
                if (content.description != null) info.description = content.description;
                repository().dao().updateInfo(info);
            }
            notifyFinished(id, null, null);
        });
    }

    /** When another download has the same file name, gives this one "name (n).ext" and renames its file. */
    public void renameDownload(UUID id) {
        executor.execute(() -> {
            DownloadInfo info = repository().getInfo(id);
            if (info == null) return;
            List<String> taken = new ArrayList<>();
            for (DownloadInfo other : repository().getAllInfos()) {
                // Only names in the same dirPath can clash. The download itself is left out, so
                // its own name does not count as taken.
                if (!other.id.equals(id) && other.dirPath.equals(info.dirPath)) taken.add(other.fileName);
            }
            // Example: for "clip.mp4", with "clip.mp4" and "clip (1).mp4" taken, the loop tries
            // "clip (1).mp4" and settles on "clip (2).mp4". A name with no dot, or with only a
            // leading dot, keeps the whole name as the base and gets no extension.
            int dot = info.fileName.lastIndexOf('.');
            String base = dot > 0 ? info.fileName.substring(0, dot) : info.fileName;
            String extension = dot > 0 ? info.fileName.substring(dot) : "";
            String name = info.fileName;
            for (int n = 1; taken.contains(name); n++) name = base + " (" + n + ")" + extension;
            // updateParams queues another job on the same single-thread executor, so the rename
            // runs only after this job ends.
            if (!name.equals(info.fileName)) updateParams(id, new Content(null, name, null));
        });
    }

    /** Stops every running download; they are taken up again when the service restores downloads. */
    public void releaseResources() {
        for (Task task : running.values()) task.halt(193);
    }

    private void enqueue(Class<? extends androidx.work.ListenableWorker> worker, Data data) {
        // This is plain one-time work, not unique work, so each call queues one more worker.
        WorkManager.getInstance(appContext).enqueue(new OneTimeWorkRequest.Builder(worker).setInputData(data).build());
    }

    private Uri fileUri(DownloadInfo info) {
        return MimeIcons.resolve(appContext, info.dirPath, info.fileName);
    }

    /**
     * The all-finished callback fires only if running is empty when the posted code runs. That is
     * why Task.run removes its entry before it calls this.
     */
    private void notifyFinished(UUID id, String message, Throwable error) {
        mainHandler.post(() -> {
            for (DownloadListener listener : listeners) listener.onDownloadFinished(id, message, error);
            if (running.isEmpty()) {
                for (DownloadListener listener : listeners) listener.onAllDownloadsFinished();
            }
        });
    }

    /**
     * A download counts as HLS when its MIME type contains mpegurl in any case, or when HlsUtil
     * accepts the URL's extension as read by MimeTypeMap. run checks this again after the fetch.
     */
    private static boolean isHls(DownloadInfo info) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(info.url);
        return (info.mimeType != null && info.mimeType.toLowerCase().contains("mpegurl"))
                || (extension != null && HlsUtil.Companion.isPlaylistExtension(extension.toLowerCase()));
    }

    /** One download's run on its own thread. */
    private final class Task extends Thread {
        private final UUID id;
        /**
         * Stays 0 until halt sets it. Any non-zero value overrides the fetch's own result in both
         * run and fetchPiece.
         */
        private volatile int haltCode;
        /**
         * Holds the connection of the piece being fetched, so halt can disconnect it from another
         * thread. fetchPiece clears it when the fetch ends.
         */
        private volatile HttpURLConnection connection;
        /**
         * Holds the HLS segment thread, so halt interrupts it as well as this Task.
         */
        private volatile Thread hlsThread;

        Task(UUID id) {
            this.id = id;
        }

        /** Stops the run; the row gets the code (197 paused, 193 stopped, 198 cancelled). */
        void halt(int code) {
            // The code is written before the interrupt. A loop that stops because of the interrupt
            // therefore already sees the code when it checks haltCode.
            haltCode = code;
            interrupt();
            Thread hls = hlsThread;
            if (hls != null) hls.interrupt();
            // ends a read that waits for the server; off the caller's thread, as it may block
            HttpURLConnection conn = connection;
            if (conn != null) new Thread(conn::disconnect).start();
        }

        @Override
        public void run() {
            DownloadRepository repo = repository();
            DownloadInfo info = repo.getInfo(id);
            // A row deleted before the thread started ends the run at once: the entry is dropped
            // and listeners get a finish with no error.
            if (info == null) {
                running.remove(id);
                notifyFinished(id, null, null);
                return;
            }
            // This callback is only posted, so it may run after the status below has been saved.
            mainHandler.post(() -> {
                for (DownloadListener listener : listeners) listener.onDownloadStarted(id);
            });
            // Marks the row as running and clears any earlier failure message before the fetch
            // begins.
            info.statusCode = 192;
            info.statusMsg = null;
            repo.dao().updateInfo(info);
            PieceResult result;
            try {
                result = isHls(info) ? runHls(repo, info) : runPlain(repo, info);
            } catch (Exception e) {
                // Any exception that the fetch did not turn into a PieceResult is recorded with
                // code 495 and the exception's text.
                result = new PieceResult(495, e.toString(), e);
            }
            // The row is read again instead of reusing info, because saveProgress and executor
            // jobs may have changed it. A row deleted in the meantime is not written back.
            DownloadInfo stored = repo.getInfo(id);
            Throwable error = null;
            if (stored != null) {
                long done = 0;
                boolean hls = isHls(info);
                for (DownloadPiece piece : repo.getPieces(id)) {
                    // A plain piece counts the bytes it has written. An HLS piece counts its size
                    // only when it is done (200), because the next run truncates a cut-off segment
                    // away.
                    done += !hls ? piece.curBytes : piece.statusCode == 200 ? piece.size : 0;
                }
                stored.downloadedBytes = done;
                // Precedence is a halt code first, then success (a null result) as 200, then the
                // failure's own code and message. Example: a pause in the middle of a piece stores
                // 197, even though the disconnect made fetchPiece return 495.
                if (haltCode != 0) {
                    stored.statusCode = haltCode;
                } else if (result == null) {
                    stored.statusCode = 200;
                    // an HLS download's size is known only once its segments are in
                    if (stored.totalBytes <= 0 || hls) stored.totalBytes = done;
                } else {
                    stored.statusCode = result.getCode();
                    stored.statusMsg = result.getMessage();
                    // A failure that has no cause still gets an IOException carrying its message,
                    // so listeners always receive a non-null error for a failure.
                    error = result.getCause() != null ? result.getCause() : new IOException(result.getMessage());
                }
                // The multiplication by 100 is done in long before the division. Example:
                // 3,000,000 of 12,000,000 bytes gives 25. An unknown total gives 0.
                stored.progress = stored.totalBytes > 0 ? (int) (done * 100 / stored.totalBytes) : 0;
                repo.dao().updateInfo(stored);
            }
            running.remove(id);
            // The file name goes out as the message only for a failure. A halt or a success sends
            // nulls.
            notifyFinished(id, error != null ? info.fileName : null, error);
        }

        /**
         * Gets the playlist links, then keeps the stored pieces if their count matches the link
         * count. Otherwise it replaces them with fresh pieces from the resolver and starts again
         * from zero. The file is then cut back to the bytes of the finished segments, the segment
         * thread runs to its end, and the first piece that is not at 200 gives the result.
         */
        private PieceResult runHls(DownloadRepository repo, DownloadInfo info) throws Exception {
            HlsResolver resolver = new HlsResolver(info.url);
            @SuppressWarnings("unchecked")
            List<String> links = resolver.getLinks();
            List<DownloadPiece> pieces = repo.getPieces(id);
            long kept = 0;
            // A count that differs, including having no pieces yet, drops the old pieces. kept
            // stays 0, so the file is cut back to empty.
            if (pieces.size() != links.size()) {
                repo.dao().deletePiecesByInfoId(id);
                @SuppressWarnings("unchecked")
                List<DownloadPiece> created = resolver.createPieces(id);
                repo.dao().insertPieces(created);
                info.setNumPieces(created.size());
            } else {
                // Example: with segments of 400, 500 and 600 bytes and the first two done, 900
                // bytes are kept and the file is cut back to 900.
                for (DownloadPiece piece : pieces) kept += piece.statusCode == 200 ? piece.size : 0;
            }
            // The thread appends: bytes of a segment that was cut off go before it starts again.
            truncate(info, kept);
            info.downloadedBytes = kept;
            repo.dao().updateInfo(info);
            Thread thread = new HlsPieceThread(appContext, id, links);
            hlsThread = thread;
            // hlsThread is set before this check. A halt that lands after the check still finds a
            // thread to interrupt, and a halt that came earlier returns before the thread starts.
            if (haltCode != 0) return new PieceResult(haltCode);
            thread.start();
            // The interrupt from halt ends this join with InterruptedException. run's catch
            // records that as 495, and the halt code then replaces it.
            thread.join();
            for (DownloadPiece piece : repo.getPieces(id)) {
                if (piece.statusCode != 200) return new PieceResult(piece.statusCode, piece.statusMsg);
            }
            return null;
        }

        /**
         * Lays out the pieces and stores them on the first run, and reuses the stored ones on
         * later runs. Pieces are fetched one after another, skipping the finished ones. Each
         * writes from its own offset, which is the sum of the sizes of the pieces before it.
         */
        private PieceResult runPlain(DownloadRepository repo, DownloadInfo info) throws IOException {
            List<DownloadPiece> pieces = repo.getPieces(id);
            if (pieces.isEmpty()) {
                pieces = layOut(info);
                repo.dao().insertPieces(pieces);
            }
            // The pieces are sorted because each piece's offset depends on the sizes of those
            // before it in index order.
            pieces.sort(Comparator.comparingInt(piece -> piece.index));
            long offset = 0;
            for (DownloadPiece piece : pieces) {
                if (piece.statusCode != 200) {
                    // ranged is true only when there are several pieces. A single piece asks for a
                    // range only when it already holds bytes.
                    PieceResult result = fetchPiece(repo, info, piece, offset, pieces.size() > 1);
                    if (result != null) return result;
                }
                offset += piece.size;
            }
            return null;
        }

        /**
         * Example: 10,000,000 bytes in 3 pieces gives a size of 3,333,334 and pieces of 3,333,334,
         * 3,333,334 and 3,333,332. Without range support, or with an unknown total, there is one
         * piece of totalBytes, which may be 0 or less; fetchPiece later sets its size to the bytes
         * read.
         */
        private List<DownloadPiece> layOut(DownloadInfo info) {
            List<DownloadPiece> pieces = new ArrayList<>();
            int count = info.partialSupport && info.totalBytes > 0 ? Math.max(1, info.getNumPieces()) : 1;
            long size = count == 1 ? info.totalBytes : (info.totalBytes + count - 1) / count;
            for (int i = 0; i < count; i++) {
                long pieceSize = count == 1 ? size : Math.min(size, info.totalBytes - i * size);
                // Pieces with no bytes left are dropped, and indexes follow the kept count, so
                // numPieces can end up lower than asked. Example: 5 bytes in 4 pieces gives a size
                // of 2 and pieces of 2, 2 and 1. The fourth piece would be -1 bytes and is
                // dropped.
                if (pieceSize > 0 || count == 1) pieces.add(new DownloadPiece(id, pieces.size(), pieceSize, 0));
            }
            info.setNumPieces(pieces.size());
            return pieces;
        }

        /**
         * Fetches one piece over HTTP into its place in the file. Returns null when the piece
         * completes, or a PieceResult with the failure code or halt code. The piece row is saved
         * either way.
         */
        private PieceResult fetchPiece(DownloadRepository repo, DownloadInfo info, DownloadPiece piece,
                                       long offset, boolean ranged) throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
            // The connection is published before the halt check. Either halt sees it and
            // disconnects it, or halt set haltCode first and this method returns.
            connection = conn;
            if (haltCode != 0) return new PieceResult(haltCode);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (info.userAgent != null) conn.setRequestProperty("User-Agent", info.userAgent);
            // Example: a piece at offset 4,000,000 with a size of 2,000,000 and 500,000 bytes
            // already done asks for bytes=4500000-5999999. An unknown size leaves the end of the
            // range open.
            boolean resume = ranged || piece.curBytes > 0;
            if (resume) {
                String end = piece.size > 0 ? String.valueOf(offset + piece.size - 1) : "";
                conn.setRequestProperty("Range", "bytes=" + (offset + piece.curBytes) + "-" + end);
            }
            piece.statusCode = 192;
            PieceResult result = null;
            try (ParcelFileDescriptor descriptor = appContext.getContentResolver().openFileDescriptor(fileUri(info), "rw");
                 FileOutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
                // Reading the response code inside the try means a connection failure becomes a
                // 495 result instead of an exception.
                int code = conn.getResponseCode();
                // Any status of 400 or more fails the piece with that code, and nothing is
                // written.
                if (code >= 400) {
                    result = new PieceResult(code, "HTTP " + code);
                } else {
                    if (resume && code != 206) {
                        // no range support: the whole body comes again from its start
                        piece.curBytes = 0;
                    }
                    FileChannel channel = out.getChannel();
                    // Positioning the channel lets each piece write at its own place in the file,
                    // and lets a resume continue right after the saved bytes.
                    channel.position(offset + piece.curBytes);
                    byte[] buffer = new byte[8192];
                    long lastSave = System.currentTimeMillis();
                    try (InputStream in = conn.getInputStream()) {
                        int n;
                        // The interrupt from halt ends the loop between reads. A read blocked on
                        // the server is ended by halt's disconnect, which arrives here as an
                        // IOException.
                        while (!isInterrupted() && (n = in.read(buffer)) != -1) {
                            channel.write(ByteBuffer.wrap(buffer, 0, n));
                            piece.curBytes += n;
                            // Progress is saved at most about every 500 ms rather than after every
                            // 8 KB buffer. The save after the loop records the final count.
                            if (System.currentTimeMillis() - lastSave > 500) {
                                saveProgress(repo, piece, offset);
                                lastSave = System.currentTimeMillis();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                result = new PieceResult(495, e.toString(), e);
            } finally {
                // The field is cleared before disconnecting, so a later halt does not disconnect a
                // connection that is already finished.
                connection = null;
                conn.disconnect();
            }
            // A halt code replaces any result, including an IOException that the disconnect
            // caused.
            if (haltCode != 0) result = new PieceResult(haltCode);
            if (result == null) {
                piece.statusCode = 200;
                // A piece of unknown size takes the bytes read as its size, so runPlain's offsets
                // and run's totals count it.
                if (piece.size <= 0) piece.size = piece.curBytes;
            } else {
                piece.statusCode = result.getCode();
                piece.statusMsg = result.getMessage();
            }
            saveProgress(repo, piece, offset);
            return result;
        }

        /** Saves the piece, and the download's bytes and progress so far for the list's rows. */
        private void saveProgress(DownloadRepository repo, DownloadPiece piece, long offset) {
            repo.updatePiece(piece);
            DownloadInfo stored = repo.getInfo(id);
            if (stored == null) return;
            // Offset plus this piece's bytes equals the download's total here, because runPlain
            // only reaches a piece after every earlier piece is done.
            stored.downloadedBytes = offset + piece.curBytes;
            stored.progress = stored.totalBytes > 0 ? (int) (stored.downloadedBytes * 100 / stored.totalBytes) : 0;
            repo.dao().updateInfo(stored);
        }

        private void truncate(DownloadInfo info, long length) throws IOException {
            File file = new File(fileUri(info).getPath());
            // A file that does not exist yet has nothing to cut. FileChannel.truncate only
            // shortens a file, so a length past the end leaves the file as it is.
            if (!file.exists()) return;
            try (ParcelFileDescriptor descriptor = appContext.getContentResolver().openFileDescriptor(fileUri(info), "rw");
                 FileOutputStream out = new FileOutputStream(descriptor.getFileDescriptor())) {
                out.getChannel().truncate(length);
            }
        }
    }
}
