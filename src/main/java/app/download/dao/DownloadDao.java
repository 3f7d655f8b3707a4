/*
 * An abstract DAO. The abstract methods are single reads and writes. The concrete methods build
 * multi-step writes from them, always writing the info row before rows keyed by its id. Reads come
 * in three forms: plain lists that block the calling thread, RxJava Single for a one-time async
 * read, and Flowable streams for observers.
 */
package app.download.dao;

import java.util.List;
import java.util.UUID;

import app.download3.DownloadInfo;
import app.download3.DownloadPiece;
import app.download3.InfoAndPieces;
import app.download3.DownloadHeader;
import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Downloads DAO that AppDatabase hands out; DownloadDaoImpl holds the SQL. The composed writes
 * below run inside the transaction that DownloadDaoImpl opens around each of them.
 */
public abstract class DownloadDao {

    public abstract void insertHeader(DownloadHeader header);

    public abstract void insertHeaders(List<DownloadHeader> headers);

    public abstract void insertPieces(List<DownloadPiece> pieces);

    public abstract void insertInfo(DownloadInfo info);

    public abstract void deleteInfo(DownloadInfo info);

    public abstract void deleteInfoByUrl(String url);

    public abstract void deletePiecesByInfoId(UUID infoId);

    public abstract List<DownloadInfo> getAllInfos();

    public abstract Single<List<InfoAndPieces>> getAllInfosWithPieces();

    public abstract List<DownloadHeader> getHeadersByInfoId(UUID infoId);

    public abstract DownloadInfo getInfoById(UUID id);

    public abstract Single<DownloadInfo> observeInfoById(UUID id);

    public abstract DownloadPiece getPieceByIndex(int pieceIndex, UUID infoId);

    public abstract List<DownloadPiece> getPiecesByInfoId(UUID infoId);

    public abstract List<DownloadPiece> getPiecesOrderedByStatus(UUID infoId);

    public abstract Flowable<List<DownloadInfo>> observeAllInfos();

    public abstract Flowable<List<InfoAndPieces>> observeAllWithPiecesChanges();

    public abstract Flowable<Integer> observeInfoCount();

    public abstract void updateInfo(DownloadInfo info);

    public abstract int updatePiece(DownloadPiece piece);

    /** Like SQL's OR REPLACE: a stored row with the same id goes first, with its pieces and headers. */
    public void insertInfoOrReplace(DownloadInfo info) {
        // Deleting first frees the id, so the insert that follows does not collide with the old
        // row.
        deleteInfo(info);
        insertInfo(info);
    }

    public void insertInfoAndHeaders(DownloadInfo info, List<DownloadHeader> headers) {
        // The info row goes in first, then the headers that getHeadersByInfoId later reads by its
        // id.
        insertInfo(info);
        insertHeaders(headers);
    }

    public void insertInfoWithPiecesAndHeaders(DownloadInfo info, List<DownloadHeader> headers, List<DownloadHeader> moreHeaders) {
        insertInfo(info);
        insertHeaders(headers);
        insertHeaders(moreHeaders);
    }

    public void insertInfoAndPieces(DownloadInfo info, List<DownloadPiece> pieces) {
        // The pieces follow their info row, since getPiecesByInfoId reads them by that id.
        insertInfo(info);
        insertPieces(pieces);
    }

    public void upsertInfo(DownloadInfo info) {
        // Looks the row up by id first: if absent it inserts, and if present it updates.
        if (getInfoById(info.id) == null) {
            insertInfo(info);
        } else {
            updateInfo(info);
        }
    }
}
