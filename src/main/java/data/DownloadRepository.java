/*
 * Wraps the downloads DAO in one object that screens share: reads pass straight to the DAO, writes
 * go through updateInfo and updatePiece, and the My files sort order lives in an in-memory
 * subject. Nothing is cached or moved between threads here.
 */
package data;

import android.content.Context;

import com.solvobex.incognito.browser.core.storage.AppDatabase;

import java.util.List;
import java.util.UUID;

import app.download.dao.DownloadDao;
import app.download3.DownloadInfo;
import app.download3.DownloadPiece;
import app.download3.InfoAndPieces;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The one download store of the app (App.repository): downloads, their pieces and the chosen sort
 * order, over the downloads DAO of AppDatabase.
 */
public class DownloadRepository {
    private final DownloadDao dao;
    /**
     * One sort preference per repository, kept in memory only, so each new repository starts again
     * at 0.
     */
    private final SortPreference sortPreference = new SortPreference();

    private DownloadRepository(AppDatabase database) {
        this.dao = database.getDownloadDao();
    }

    /**
     * The constructor is private, so this factory is the only way to build one.
     */
    public static DownloadRepository create(AppDatabase database) {
        return new DownloadRepository(database);
    }

    public DownloadDao dao() {
        return dao;
    }

    /**
     * getInfo, getFileRecord and findById all read the same row through getInfoById.
     */
    public DownloadInfo getInfo(UUID id) {
        return dao.getInfoById(id);
    }

    /** The stored row that names the download's file (FileUtils.find looks it up on disk). */
    public DownloadInfo getFileRecord(UUID id) {
        return dao.getInfoById(id);
    }

    public DownloadInfo findById(UUID id) {
        return dao.getInfoById(id);
    }

    public List<DownloadPiece> getPieces(UUID infoId) {
        return dao.getPiecesByInfoId(infoId);
    }

    public List<DownloadInfo> getAll() {
        return dao.getAllInfos();
    }

    public List<DownloadInfo> getAllInfos() {
        return dao.getAllInfos();
    }

    /**
     * The Single delivers one list and completes; the Flowable forms below can deliver further
     * lists over time.
     */
    public Single<List<InfoAndPieces>> getAllInfoAndPiecesSingle() {
        return dao.getAllInfosWithPieces();
    }

    public Flowable<List<InfoAndPieces>> observeAllInfoAndPieces() {
        return dao.observeAllWithPiecesChanges();
    }

    public Flowable<Integer> observerTotalNoOfDownloads() {
        return dao.observeInfoCount();
    }

    /**
     * Stores the changed info. With rebuildPieces its pieces go, for the engine to lay out anew;
     * filePathChanged is the caller's note that the file moved, which the row itself records.
     */
    public void updateInfo(Context context, DownloadInfo info, boolean filePathChanged, boolean rebuildPieces) {
        // Pieces are removed before the row is updated; context is not read here.
        if (rebuildPieces) {
            dao.deletePiecesByInfoId(info.id);
        }
        dao.updateInfo(info);
    }

    public int updatePiece(DownloadPiece piece) {
        return dao.updatePiece(piece);
    }

    public SortPreference getSortPreference() {
        return sortPreference;
    }

    /** The sort order chosen in My files; observers get the current one first. */
    public static class SortPreference {
        /**
         * A BehaviorSubject replays its latest value, 0 until update is first called, to each new
         * subscriber.
         */
        private final BehaviorSubject<Integer> order = BehaviorSubject.createDefault(0);

        public Observable<Integer> observe() {
            return order;
        }

        public void update(int value) {
            order.onNext(value);
        }
    }
}
