/*
 * Stores and reads download records through Room: DownloadInfo rows, the DownloadPiece rows that
 * split one download into parts, and name/value header rows. Pieces and headers are tied to a
 * download by its UUID, stored as a string. The constructor builds one adapter or shared statement
 * per kind of write. Each write method runs its statement inside a database transaction, inside a
 * Sentry span that is marked OK only on success and is finished either way. Reads map cursor
 * columns back into objects. The two reads that include pieces first collect the info ids, then
 * fill every piece list with one IN query through queryPiecesInto, and then pair each info with
 * its list. The RxJava variants defer the query until subscription, and the Flowable ones run it
 * again whenever Room reports a write to the tables they watch.
 */
package app.download.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.collection.ArrayMap;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.UriConverter;
import converter.UuidConverter;

import io.reactivex.Flowable;
import io.reactivex.Single;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import kotlin.Unit;

import app.download3.DownloadInfo;
import app.download3.DownloadPiece;
import app.download3.InfoAndPieces;
import app.download3.DownloadHeader;

/**
 * Extends DownloadDao so that the compound writes, such as insertInfoOrReplace and
 * insertInfoAndPieces, can call the DownloadDao bodies through super inside a transaction opened
 * here. What those bodies write is decided on the DownloadDao side.
 */
public final class DownloadDaoImpl extends DownloadDao {

    /**
     * The one database handle shared by every adapter, shared statement and query in this class.
     * Transactions begun on it are what group each write, or each pair of reads, into a single
     * unit.
     */
    private final RoomDatabase database;

    /**
     * An insertion adapter holds one compiled INSERT and rebinds it for each entity. insert(list)
     * therefore writes every element with the same statement, inside whatever transaction the
     * calling method has opened.
     */
    private final EntityInsertionAdapter<DownloadPiece> pieceInsertAdapter;
    /**
     * Writes header rows. Its nullif id handling lets a new header get a database-chosen id while
     * a header read back keeps its own.
     */
    private final EntityInsertionAdapter<DownloadHeader> headerInsertAdapter;
    /**
     * Writes DownloadInfo rows with abort-on-conflict, so it never overwrites an existing row.
     */
    private final EntityInsertionAdapter<DownloadInfo> infoInsertAdapter;

    /**
     * Deletion and update adapters build their WHERE clause from the entity's key columns. handle
     * returns how many rows that clause matched.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadInfo> infoDeleteAdapter;
    /**
     * Rewrites a whole DownloadInfo row located by its id.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadInfo> infoUpdateAdapter;
    /**
     * Rewrites a whole DownloadPiece row located by the pair of pieceIndex and infoId.
     */
    private final EntityDeletionOrUpdateAdapter<DownloadPiece> pieceUpdateAdapter;

    /**
     * Shared statements are compiled once and lent out through acquire and release. Each caller
     * binds its own argument and must release the statement afterwards so that later callers can
     * reuse the compiled form.
     */
    private final SharedSQLiteStatement deleteInfoByUrlStatement;
    /**
     * Deletes pieces by infoId, whatever their count, in one statement.
     */
    private final SharedSQLiteStatement deletePiecesStatement;

    /**
     * Only builds the adapters and statements; no SQL runs here, because each query string is
     * compiled when its statement is first acquired. The database passed in must be the Room
     * instance whose schema has the DownloadInfo, DownloadPiece and download_info_headers tables
     * with the column names used below.
     */
    public DownloadDaoImpl(RoomDatabase database) {
        this.database = database;

        // Uses INSERT OR REPLACE, so a piece that collides with a stored row on a key or unique
        // column replaces that row instead of raising a constraint error. Re-inserting the piece
        // list of a download therefore overwrites the earlier size, progress and status values of
        // those pieces.
        this.pieceInsertAdapter = new EntityInsertionAdapter<DownloadPiece>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `DownloadPiece` (`pieceIndex`,`infoId`,`size`,`curBytes`,`statusCode`,`numFailed`,`statusMsg`,`speed`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadPiece value) {
                // Placeholder positions must follow the column list in createQuery exactly: 1
                // pieceIndex, 2 infoId, 3 size, 4 curBytes, 5 statusCode, 6 numFailed, 7
                // statusMsg, 8 speed. If one side moves a column and the other does not, values
                // are written into the wrong columns without any error.
                statement.bindLong(1, value.index);
                // The UUID is stored in its string form. When the converter yields null, SQL NULL
                // is bound instead, and no infoId = ? lookup in this class can ever match that
                // row, because NULL never compares equal to anything.
                String infoIdString = UuidConverter.fromUuid(value.infoId);
                if (infoIdString == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, infoIdString);
                }
                // size, curBytes, statusCode, numFailed and speed are bound with bindLong
                // unconditionally, so these columns of a piece written here never hold NULL.
                statement.bindLong(3, value.size);
                statement.bindLong(4, value.curBytes);
                statement.bindLong(5, value.statusCode);
                statement.bindLong(6, value.numFailed);
                // statusMsg is the only text field of a piece that is not a key. A null message is
                // stored as NULL and read back as null by every piece read in this class.
                if (value.statusMsg == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.statusMsg);
                }
                statement.bindLong(8, value.speed);
            }
        };

        // Header rows are identified by their id column. The existing comments on the query and on
        // bind describe how id 0 and non-zero ids behave and why id and value must stay mapped the
        // same way on both sides.
        this.headerInsertAdapter = new EntityInsertionAdapter<DownloadHeader>(database) {
            @Override
            protected String createQuery() {
                // Binding 0 for `id` turns into NULL through nullif, so a header whose id is
                // still 0 gets an id chosen by the database when `id` is an integer primary key,
                // while any other id is written as given. Because this is INSERT OR REPLACE, a
                // non-zero id that matches an existing row replaces that row instead of adding
                // a second one.
                return "INSERT OR REPLACE INTO `download_info_headers` (`id`,`infoId`,`name`,`value`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadHeader value) {
                // The header's `id` field is what lands in the `id` column, and `value` below
                // lands in the `value` column; getHeadersByInfoId maps them back the same way, so
                // a change to either mapping has to be made on both sides.
                statement.bindLong(1, value.id);
                // infoId links the header to its DownloadInfo. getHeadersByInfoId finds it by
                // comparing this same string form, so both sides must go through UuidConverter.
                String uuidString = UuidConverter.fromUuid(value.infoId);
                if (uuidString == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, uuidString);
                }
                // name and value may each be null; they are stored as NULL and turned back into
                // null on read, so a header comes back with the same content it was written with.
                if (value.name == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.name);
                }
                if (value.value == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.value);
                }
            }
        };

        // INSERT OR ABORT: a constraint conflict, such as an info whose id is already stored,
        // throws instead of overwriting. insertInfo then never marks its transaction successful,
        // so nothing from that call is committed. To change a stored info, use updateInfo.
        this.infoInsertAdapter = new EntityInsertionAdapter<DownloadInfo>(database) {
            @Override
            protected String createQuery() {
                // Twenty-five columns, bound below at positions 1 to 25 in exactly this order. The
                // update adapter repeats the same list and adds id once more, at position 26, for
                // its WHERE clause.
                return "INSERT OR ABORT INTO `DownloadInfo` (`id`,`dirPath`,`url`,`fileName`,`description`,`mimeType`,`totalBytes`,`progress`,`isFfmpegdownloader`,`isExternalDownloader`,`title`,`thumbnailUrl`,`tmpFileName`,`formatid`,`numPieces`,`statusCode`,`unmeteredConnectionsOnly`,`retry`,`partialSupport`,`statusMsg`,`dateAdded`,`visibility`,`hasMetadata`,`userAgent`,`downloadedBytes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadInfo value) {
                // id is the UUID of the download, stored as text. Every lookup of an info, and
                // every infoId stored on a piece or header, uses the same UUID-to-string
                // conversion.
                String idString = UuidConverter.fromUuid(value.id);
                if (idString == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, idString);
                }
                // dirPath is a Uri stored as text through UriConverter and rebuilt with
                // UriConverter.toUri on every read in this class.
                String dirPathString = UriConverter.fromUri(value.dirPath);
                if (dirPathString == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, dirPathString);
                }
                if (value.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.url);
                }
                if (value.fileName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.fileName);
                }
                if (value.description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.description);
                }
                if (value.mimeType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.mimeType);
                }
                // Numeric fields are bound as 64-bit integers. progress and visibility are ints
                // widened to long here and read back with getInt.
                statement.bindLong(7, value.totalBytes);
                statement.bindLong(8, (long) value.progress);
                // The column name isFfmpegdownloader has a lower-case d, and formatid is all lower
                // case. The reads below look both up by these exact spellings, so a rename must
                // change the adapters and all the reads together.
                statement.bindLong(9, (long) (value.isFfmpegDownloader ? 1 : 0));
                // Booleans are stored as 1 or 0. Every read in this class turns them back with !=
                // 0, so any non-zero value, not only 1, reads as true. Example: true binds 1, and
                // a stored 1 reads as 1 != 0, which is true.
                statement.bindLong(10, (long) (value.isExternalDownloader ? 1 : 0));
                if (value.title == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.title);
                }
                if (value.thumbnailUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.thumbnailUrl);
                }
                if (value.tmpFileName == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.tmpFileName);
                }
                if (value.formatId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.formatId);
                }
                // numPieces is written through getNumPieces and read back through setNumPieces
                // rather than through a field. Whatever those accessors do therefore runs on every
                // save and every load.
                statement.bindLong(15, (long) value.getNumPieces());
                statement.bindLong(16, (long) value.statusCode);
                statement.bindLong(17, (long) (value.unmeteredConnectionsOnly ? 1 : 0));
                statement.bindLong(18, (long) (value.retry ? 1 : 0));
                statement.bindLong(19, (long) (value.partialSupport ? 1 : 0));
                if (value.statusMsg == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.statusMsg);
                }
                // dateAdded and downloadedBytes are long fields and are bound with no conversion.
                // Reads take them back with getLong.
                statement.bindLong(21, value.dateAdded);
                statement.bindLong(22, (long) value.visibility);
                statement.bindLong(23, (long) (value.hasMetadata ? 1 : 0));
                if (value.userAgent == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.userAgent);
                }
                statement.bindLong(25, value.downloadedBytes);
            }
        };

        // Deletes by id only. The other fields of the DownloadInfo passed in are ignored, so an
        // object that holds just the right id is enough. The statement names only the DownloadInfo
        // table; deletePiecesByInfoId is the separate method here that clears pieces for the same
        // id.
        this.infoDeleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadInfo>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `DownloadInfo` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadInfo value) {
                String idString = UuidConverter.fromUuid(value.id);
                if (idString == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, idString);
                }
            }
        };

        // UPDATE OR ABORT rewrites every column of the row whose id matches, and a constraint
        // conflict throws. An info with no stored row matches nothing; handle then returns 0 and
        // no row is inserted.
        this.infoUpdateAdapter = new EntityDeletionOrUpdateAdapter<DownloadInfo>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `DownloadInfo` SET `id` = ?,`dirPath` = ?,`url` = ?,`fileName` = ?,`description` = ?,`mimeType` = ?,`totalBytes` = ?,`progress` = ?,`isFfmpegdownloader` = ?,`isExternalDownloader` = ?,`title` = ?,`thumbnailUrl` = ?,`tmpFileName` = ?,`formatid` = ?,`numPieces` = ?,`statusCode` = ?,`unmeteredConnectionsOnly` = ?,`retry` = ?,`partialSupport` = ?,`statusMsg` = ?,`dateAdded` = ?,`visibility` = ?,`hasMetadata` = ?,`userAgent` = ?,`downloadedBytes` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadInfo value) {
                // Position 1 sets id to the same string matched at position 26, so the row keeps
                // its key. If the two conversions ever differ, the update either misses the row or
                // changes its id.
                String idString = UuidConverter.fromUuid(value.id);
                if (idString == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, idString);
                }
                // Positions 2 to 25 bind the same fields, in the same order and the same way, as
                // the insert adapter. Any column added to one of the two adapters has to be added
                // to the other as well.
                String dirPathString = UriConverter.fromUri(value.dirPath);
                if (dirPathString == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, dirPathString);
                }
                if (value.url == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.url);
                }
                if (value.fileName == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.fileName);
                }
                if (value.description == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.description);
                }
                if (value.mimeType == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.mimeType);
                }
                statement.bindLong(7, value.totalBytes);
                statement.bindLong(8, (long) value.progress);
                statement.bindLong(9, (long) (value.isFfmpegDownloader ? 1 : 0));
                statement.bindLong(10, (long) (value.isExternalDownloader ? 1 : 0));
                if (value.title == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.title);
                }
                if (value.thumbnailUrl == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, value.thumbnailUrl);
                }
                if (value.tmpFileName == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.tmpFileName);
                }
                if (value.formatId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.formatId);
                }
                statement.bindLong(15, (long) value.getNumPieces());
                statement.bindLong(16, (long) value.statusCode);
                statement.bindLong(17, (long) (value.unmeteredConnectionsOnly ? 1 : 0));
                statement.bindLong(18, (long) (value.retry ? 1 : 0));
                statement.bindLong(19, (long) (value.partialSupport ? 1 : 0));
                if (value.statusMsg == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, value.statusMsg);
                }
                statement.bindLong(21, value.dateAdded);
                statement.bindLong(22, (long) value.visibility);
                statement.bindLong(23, (long) (value.hasMetadata ? 1 : 0));
                if (value.userAgent == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindString(24, value.userAgent);
                }
                statement.bindLong(25, value.downloadedBytes);
                // The WHERE value comes from value.id again, so an update can never move an info
                // to a different id; it can only rewrite the row that already has this id.
                String whereUuid = UuidConverter.fromUuid(value.id);
                if (whereUuid == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, whereUuid);
                }
            }
        };

        // Finds a piece by the pair pieceIndex and infoId. The SET clause writes that pair back
        // with the same values, so the key of a piece never changes through an update.
        this.pieceUpdateAdapter = new EntityDeletionOrUpdateAdapter<DownloadPiece>(database) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `DownloadPiece` SET `pieceIndex` = ?,`infoId` = ?,`size` = ?,`curBytes` = ?,`statusCode` = ?,`numFailed` = ?,`statusMsg` = ?,`speed` = ? WHERE `pieceIndex` = ? AND `infoId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DownloadPiece value) {
                // Positions 1 to 8 match the column order of the insert adapter, so a piece
                // written by either adapter lands in the same columns.
                statement.bindLong(1, value.index);
                String infoIdUuid = UuidConverter.fromUuid(value.infoId);
                if (infoIdUuid == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, infoIdUuid);
                }
                statement.bindLong(3, value.size);
                statement.bindLong(4, value.curBytes);
                statement.bindLong(5, (long) value.statusCode);
                statement.bindLong(6, (long) value.numFailed);
                if (value.statusMsg == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.statusMsg);
                }
                statement.bindLong(8, value.speed);
                // Positions 9 and 10 repeat index and infoId from positions 1 and 2 for the WHERE
                // clause. Example: piece 3 of info X binds 3 and X in both places, so only the row
                // for piece 3 of X is rewritten.
                statement.bindLong(9, (long) value.index);
                String whereUuid = UuidConverter.fromUuid(value.infoId);
                if (whereUuid == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, whereUuid);
                }
            }
        };

        // Removes every DownloadInfo row whose url equals the argument, so two downloads of the
        // same address are both deleted by a single call.
        this.deleteInfoByUrlStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DownloadInfo WHERE url = ?";
            }
        };

        // Clears all pieces of one download in one statement, however many there are.
        this.deletePiecesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DownloadPiece WHERE infoId = ?";
            }
        };
    }

    /**
     * Fills the lists already present in map, which is keyed by the info id string, with the
     * pieces whose infoId is one of those keys. The caller owns the map and must put an empty list
     * under every key beforehand; keys with no pieces keep that empty list. It runs inside the
     * caller's transaction and opens none of its own.
     */
    private void queryPiecesInto(final ArrayMap<String, ArrayList<DownloadPiece>> map) {
        Set<String> keys = map.keySet();
        // An empty key set returns before any SQL is built, so an IN clause with no placeholders
        // is never sent.
        if (keys.isEmpty()) {
            return;
        }
        int size = map.size();
        // Large key sets are fetched in batches
        if (size > 999) {
            // 999 is the long-standing default limit on bound parameters in SQLite. RelationUtil
            // splits the map into sub-maps of at most 999 keys, calls this method on each one, and
            // copies the filled lists back into map. Example: 2500 keys run the query three times,
            // with 999, 999 and 502 placeholders.
            RelationUtil.recursiveFetchArrayMap(map, true, pieceMap -> {
                queryPiecesInto(pieceMap);
                return Unit.INSTANCE;
            });
            return;
        }
        // Builds the IN list with one placeholder per key. For three keys, appendPlaceholders adds
        // ?,?,? between the parentheses.
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The column order here fixes the cursor positions read below by number: 0 pieceIndex, 1
        // infoId, 2 size, 3 curBytes, 4 statusCode, 5 numFailed, 6 statusMsg, 7 speed.
        stringBuilder.append("SELECT `pieceIndex`,`infoId`,`size`,`curBytes`,`statusCode`,`numFailed`,`statusMsg`,`speed` FROM `DownloadPiece` WHERE `infoId` IN (");
        int keyCount = keys.size();
        StringUtil.appendPlaceholders(stringBuilder, keyCount);
        stringBuilder.append(")");
        // acquire is given the argument count, so the pooled query holds exactly keyCount
        // bindings.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(stringBuilder.toString(), keyCount);
        Iterator<String> iterator = keys.iterator();
        // Bind positions start at 1 and follow the iteration order of the key set; the order does
        // not affect the result of an IN test.
        int argPosition = 1;
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key == null) {
                query.bindNull(argPosition);
            } else {
                query.bindString(argPosition, key);
            }
            argPosition += 1;
        }
        // Passes false for the copy flag and no cancellation signal. The cursor is closed in
        // finally, even on the early return below.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Looks up infoId without throwing. If the column were missing, the method returns
            // with every list still empty, and the finally block still closes the cursor.
            int itemKeyIndex = CursorUtil.getColumnIndex(cursor, "infoId");
            if (itemKeyIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // A row's infoId picks the list it goes into. A NULL infoId, or one whose key get
                // does not find in map, is skipped rather than added to a new list.
                String key = cursor.isNull(itemKeyIndex) ? null : cursor.getString(itemKeyIndex);
                if (key != null) {
                    ArrayList<DownloadPiece> items = map.get(key);
                    if (items != null) {
                        // Reads by fixed positions instead of by column name, relying on the
                        // SELECT column list above staying in the same order.
                        int index = cursor.getInt(0);
                        UUID infoId = UuidConverter.toUuid(cursor.isNull(1) ? null : cursor.getString(1));
                        long pieceSize = cursor.getLong(2);
                        long curBytes = cursor.getLong(3);
                        // The constructor takes infoId, index, size and curBytes, which is not the
                        // column order. statusCode, numFailed, statusMsg and speed are assigned
                        // after construction.
                        DownloadPiece item = new DownloadPiece(infoId, index, pieceSize, curBytes);
                        item.statusCode = cursor.getInt(4);
                        item.numFailed = cursor.getInt(5);
                        if (cursor.isNull(6)) {
                            item.statusMsg = null;
                        } else {
                            item.statusMsg = cursor.getString(6);
                        }
                        item.speed = cursor.getLong(7);
                        items.add(item);
                    }
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns an empty list because the converters are called here as static methods, so no
     * converter instance has to be provided to Room for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Writes one header in its own transaction. If the caller already holds a transaction, this
     * one nests inside it, and the outer transaction decides whether anything is committed.
     */
    @Override
    public void insertHeader(DownloadHeader header) {
        // Sentry.getSpan returns the active span or null. With no active span, no child span is
        // created, and every later span call is skipped by the null checks.
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        // Room's guard against running this blocking write while a suspending transaction is open;
        // in that case it throws instead of going on.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.headerInsertAdapter.insert(header);
            // Marking the transaction successful before endTransaction is what makes it commit. If
            // insert throws, this line is skipped and endTransaction rolls the write back.
            this.database.setTransactionSuccessful();
            // The span's status is set to OK only here, after success. If an exception occurs, the
            // span is still finished below but without this status.
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            // endTransaction runs in finally so the transaction is always closed. The span is
            // finished after it, so the recorded time includes the commit.
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * All headers in the list go in under one transaction. A failure on any element rolls back the
     * ones this call already wrote, and an empty list commits a transaction with no writes.
     */
    @Override
    public void insertHeaders(List<DownloadHeader> headers) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.headerInsertAdapter.insert(headers);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Wraps the DownloadDao body in a transaction, so every statement that body issues is
     * committed together or not at all. The span covers the whole body rather than any single
     * statement.
     */
    @Override
    public void insertInfoOrReplace(DownloadInfo downloadInfo) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.beginTransaction();
        try {
            // If the body calls write methods of this class, their transactions nest inside this
            // one. An exception from any of them then skips setTransactionSuccessful here, and the
            // whole group is rolled back.
            super.insertInfoOrReplace(downloadInfo);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * The same transaction wrapper around the DownloadDao body that takes an info and a header
     * list. An exception anywhere in that body leaves nothing from this call committed.
     */
    @Override
    public void insertInfoAndHeaders(DownloadInfo downloadInfo, List<DownloadHeader> headers) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.beginTransaction();
        try {
            super.insertInfoAndHeaders(downloadInfo, headers);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * The transaction is opened before delegating, so the span and the commit both cover the whole
     * compound write rather than each statement inside it.
     */
    @Override
    public void insertInfoWithPiecesAndHeaders(DownloadInfo downloadInfo, List<DownloadHeader> headers, List<DownloadHeader> moreHeaders) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.beginTransaction();
        try {
            // Both lists are DownloadHeader; how each one is stored is decided by the body in
            // DownloadDao. Everything it writes commits or rolls back as one unit.
            super.insertInfoWithPiecesAndHeaders(downloadInfo, headers, moreHeaders);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Writes every piece in the list in one transaction through the replace-on-conflict adapter.
     * Calling it again with the same pieces overwrites them instead of failing, and an exception
     * on any one piece rolls back the whole list.
     */
    @Override
    public void insertPieces(List<DownloadPiece> pieces) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.pieceInsertAdapter.insert(pieces);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * A single insert with abort-on-conflict. Storing an info whose id already exists makes insert
     * throw; endTransaction then rolls back, and the exception reaches the caller.
     */
    @Override
    public void insertInfo(DownloadInfo downloadInfo) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.infoInsertAdapter.insert(downloadInfo);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Deletes the row matching downloadInfo.id. A missing row is not an error: handle simply
     * matches nothing, and the empty transaction commits.
     */
    @Override
    public void deleteInfo(DownloadInfo downloadInfo) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.infoDeleteAdapter.handle(downloadInfo);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Binds the URL before the transaction starts, and releases the shared statement in the outer
     * finally, so it is returned even if beginTransaction or the delete throws. A null url binds
     * NULL, and url = NULL is never true in SQL, so such a call deletes nothing.
     */
    @Override
    public void deleteInfoByUrl(String url) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        // acquire lends out the shared compiled statement. The matching release must run on every
        // path, or the cached statement stays marked as in use for the next caller.
        SupportSQLiteStatement _stmt = this.deleteInfoByUrlStatement.acquire();
        if (url == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, url);
        }
        try {
            this.database.beginTransaction();
            try {
                // executeUpdateDelete returns how many rows were removed; this method ignores that
                // count.
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                if (_span != null) {
                    _span.setStatus(SpanStatus.OK);
                }
            } finally {
                this.database.endTransaction();
                if (_span != null) {
                    _span.finish();
                }
            }
        } finally {
            this.deleteInfoByUrlStatement.release(_stmt);
        }
    }

    /**
     * Removes all pieces of one download; the DownloadInfo row and its headers are not named by
     * this statement. A null infoId binds NULL and matches no piece.
     */
    @Override
    public void deletePiecesByInfoId(UUID infoId) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.deletePiecesStatement.acquire();
        // Converts the UUID the same way as every piece write, so the string compared here matches
        // the stored infoId.
        String infoIdString = UuidConverter.fromUuid(infoId);
        if (infoIdString == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, infoIdString);
        }
        try {
            this.database.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
                if (_span != null) {
                    _span.setStatus(SpanStatus.OK);
                }
            } finally {
                this.database.endTransaction();
                if (_span != null) {
                    _span.finish();
                }
            }
        } finally {
            // Returns the shared statement only after the transaction is closed, so the statement
            // is not handed to another caller while it is still in use.
            this.deletePiecesStatement.release(_stmt);
        }
    }

    /**
     * Loads every DownloadInfo without its pieces, with no transaction around the read. The query
     * has no ORDER BY, so the rows come in whatever order SQLite returns them. An empty table
     * gives an empty list, never null.
     */
    @Override
    public List<DownloadInfo> getAllInfos() {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        // acquire takes a query from Room's pool. The release in finally returns it, after the
        // cursor has been closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Resolves each column index by name once, before the row loop. getColumnIndexOrThrow
            // fails straight away if any of these columns is missing from the result, for example
            // after a schema change that renamed one.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
            int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfIsFfmpegDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isFfmpegdownloader");
            int _cursorIndexOfIsExternalDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalDownloader");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            int _cursorIndexOfTmpFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpFileName");
            int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatid");
            int _cursorIndexOfNumPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numPieces");
            int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
            int _cursorIndexOfUnmeteredConnectionsOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "unmeteredConnectionsOnly");
            int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
            int _cursorIndexOfPartialSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "partialSupport");
            int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
            int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
            int _cursorIndexOfHasMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMetadata");
            int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
            // getCount sizes the list to the number of rows before filling it.
            List<DownloadInfo> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // dirPath, url and fileName go through the DownloadInfo constructor. Every other
                // column is assigned afterwards, replacing whatever the constructor set for those
                // fields.
                Uri _tmpDirPath = UriConverter.toUri(_cursor.isNull(_cursorIndexOfDirPath) ? null : _cursor.getString(_cursorIndexOfDirPath));
                String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                DownloadInfo downloadInfo = new DownloadInfo(_tmpDirPath, _tmpUrl, _tmpFileName);
                // id is overwritten with the stored value, so the object carries the identity of
                // its row rather than any id the constructor may have assigned.
                downloadInfo.id = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    downloadInfo.description = null;
                } else {
                    downloadInfo.description = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    downloadInfo.mimeType = null;
                } else {
                    downloadInfo.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                downloadInfo.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                downloadInfo.progress = _cursor.getInt(_cursorIndexOfProgress);
                // Any non-zero stored value becomes true, the reverse of the 1-or-0 encoding used
                // on write.
                downloadInfo.isFfmpegDownloader = _cursor.getInt(_cursorIndexOfIsFfmpegDownloader) != 0;
                downloadInfo.isExternalDownloader = _cursor.getInt(_cursorIndexOfIsExternalDownloader) != 0;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    downloadInfo.title = null;
                } else {
                    downloadInfo.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                    downloadInfo.thumbnailUrl = null;
                } else {
                    downloadInfo.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                }
                if (_cursor.isNull(_cursorIndexOfTmpFileName)) {
                    downloadInfo.tmpFileName = null;
                } else {
                    downloadInfo.tmpFileName = _cursor.getString(_cursorIndexOfTmpFileName);
                }
                if (_cursor.isNull(_cursorIndexOfFormatId)) {
                    downloadInfo.formatId = null;
                } else {
                    downloadInfo.formatId = _cursor.getString(_cursorIndexOfFormatId);
                }
                // Goes through setNumPieces, matching the getNumPieces call used when the info is
                // written.
                downloadInfo.setNumPieces(_cursor.getInt(_cursorIndexOfNumPieces));
                downloadInfo.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                downloadInfo.unmeteredConnectionsOnly = _cursor.getInt(_cursorIndexOfUnmeteredConnectionsOnly) != 0;
                downloadInfo.retry = _cursor.getInt(_cursorIndexOfRetry) != 0;
                downloadInfo.partialSupport = _cursor.getInt(_cursorIndexOfPartialSupport) != 0;
                if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                    downloadInfo.statusMsg = null;
                } else {
                    downloadInfo.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                }
                downloadInfo.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                downloadInfo.visibility = _cursor.getInt(_cursorIndexOfVisibility);
                downloadInfo.hasMetadata = _cursor.getInt(_cursorIndexOfHasMetadata) != 0;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    downloadInfo.userAgent = null;
                } else {
                    downloadInfo.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                downloadInfo.downloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
                result.add(downloadInfo);
            }
            // The finally block closes the cursor, finishes the span and returns the query to the
            // pool, on both the normal path and the throwing path.
            return result;
        } finally {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
        }
    }

    /**
     * Returns a Single that reads every info and attaches its pieces each time it is subscribed.
     * Both reads run in one transaction, so the piece lists match the info rows read in the same
     * call. The query is acquired now, outside the callable, and given back to the pool only when
     * the callable is finalized, because every subscription reuses it.
     */
    @Override
    public Single<List<InfoAndPieces>> getAllInfosWithPieces() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo", 0);
        // Nothing touches the database until the Single is subscribed, and each subscription runs
        // call again.
        return RxRoom.createSingle(new Callable<List<InfoAndPieces>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<InfoAndPieces> call() {
                ISpan _parent = Sentry.getSpan();
                ISpan _span = null;
                if (_parent != null) {
                    _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
                }
                // The transaction groups the info read with the piece read in queryPiecesInto. It
                // is marked successful only after both have finished; nothing is written, so the
                // mark only lets endTransaction close it normally.
                DownloadDaoImpl.this.database.beginTransaction();
                try {
                    // Passes true for the copy flag, unlike the single-table reads. The cursor is
                    // then walked twice below.
                    Cursor _cursor = DBUtil.query(DownloadDaoImpl.this.database, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
                        int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                        int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                        int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                        int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                        int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                        int _cursorIndexOfIsFfmpegDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isFfmpegdownloader");
                        int _cursorIndexOfIsExternalDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalDownloader");
                        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                        int _cursorIndexOfTmpFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpFileName");
                        int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatid");
                        int _cursorIndexOfNumPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numPieces");
                        int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                        int _cursorIndexOfUnmeteredConnectionsOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "unmeteredConnectionsOnly");
                        int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
                        int _cursorIndexOfPartialSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "partialSupport");
                        int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
                        int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                        int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                        int _cursorIndexOfHasMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMetadata");
                        int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
                        int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
                        // First pass: each distinct non-null info id becomes a key with an empty
                        // list. The containsKey check means a second row with the same id does not
                        // replace the list already put for it.
                        ArrayMap<String, ArrayList<DownloadPiece>> _collectionPieces = new ArrayMap<>();
                        while (_cursor.moveToNext()) {
                            String _tmpKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            if (!(_tmpKey == null || _collectionPieces.containsKey(_tmpKey))) {
                                _collectionPieces.put(_tmpKey, new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row so that the second moveToNext loop
                        // starts at row 0 again. Without this, that loop would see no rows and the
                        // result would be empty.
                        _cursor.moveToPosition(-1);
                        // Fills all lists with one IN query, or with batches of up to 999 keys,
                        // before any InfoAndPieces is built, instead of running one piece query
                        // per info.
                        DownloadDaoImpl.this.queryPiecesInto(_collectionPieces);
                        // The result has exactly one entry per DownloadInfo row, whether or not
                        // the info has pieces.
                        List<InfoAndPieces> result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Uri _tmpDirPath = UriConverter.toUri(_cursor.isNull(_cursorIndexOfDirPath) ? null : _cursor.getString(_cursorIndexOfDirPath));
                            String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                            String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                            DownloadInfo downloadInfo = new DownloadInfo(_tmpDirPath, _tmpUrl, _tmpFileName);
                            downloadInfo.id = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                downloadInfo.description = null;
                            } else {
                                downloadInfo.description = _cursor.getString(_cursorIndexOfDescription);
                            }
                            if (_cursor.isNull(_cursorIndexOfMimeType)) {
                                downloadInfo.mimeType = null;
                            } else {
                                downloadInfo.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                            }
                            downloadInfo.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                            downloadInfo.progress = _cursor.getInt(_cursorIndexOfProgress);
                            downloadInfo.isFfmpegDownloader = _cursor.getInt(_cursorIndexOfIsFfmpegDownloader) != 0;
                            downloadInfo.isExternalDownloader = _cursor.getInt(_cursorIndexOfIsExternalDownloader) != 0;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                downloadInfo.title = null;
                            } else {
                                downloadInfo.title = _cursor.getString(_cursorIndexOfTitle);
                            }
                            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                                downloadInfo.thumbnailUrl = null;
                            } else {
                                downloadInfo.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                            }
                            if (_cursor.isNull(_cursorIndexOfTmpFileName)) {
                                downloadInfo.tmpFileName = null;
                            } else {
                                downloadInfo.tmpFileName = _cursor.getString(_cursorIndexOfTmpFileName);
                            }
                            if (_cursor.isNull(_cursorIndexOfFormatId)) {
                                downloadInfo.formatId = null;
                            } else {
                                downloadInfo.formatId = _cursor.getString(_cursorIndexOfFormatId);
                            }
                            downloadInfo.setNumPieces(_cursor.getInt(_cursorIndexOfNumPieces));
                            downloadInfo.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                            downloadInfo.unmeteredConnectionsOnly = _cursor.getInt(_cursorIndexOfUnmeteredConnectionsOnly) != 0;
                            downloadInfo.retry = _cursor.getInt(_cursorIndexOfRetry) != 0;
                            downloadInfo.partialSupport = _cursor.getInt(_cursorIndexOfPartialSupport) != 0;
                            if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                                downloadInfo.statusMsg = null;
                            } else {
                                downloadInfo.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                            }
                            downloadInfo.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                            downloadInfo.visibility = _cursor.getInt(_cursorIndexOfVisibility);
                            downloadInfo.hasMetadata = _cursor.getInt(_cursorIndexOfHasMetadata) != 0;
                            if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                                downloadInfo.userAgent = null;
                            } else {
                                downloadInfo.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                            }
                            downloadInfo.downloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
                            // The id string is read again to use as the lookup key. The first pass
                            // put a list under every non-null id, so get returns a list here. A
                            // row whose id is NULL gets a new empty list instead.
                            String pieceKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            ArrayList<DownloadPiece> pieces = pieceKey != null ? _collectionPieces.get(pieceKey) : new ArrayList<>();
                            InfoAndPieces infoAndPieces = new InfoAndPieces();
                            infoAndPieces.info = downloadInfo;
                            infoAndPieces.pieces = pieces;
                            result.add(infoAndPieces);
                        }
                        // Reached only when every row mapped without an exception; only then does
                        // the span get status OK.
                        DownloadDaoImpl.this.database.setTransactionSuccessful();
                        if (_span != null) {
                            _span.setStatus(SpanStatus.OK);
                        }
                        return result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    // endTransaction runs even when mapping throws, and the span is finished after
                    // it.
                    DownloadDaoImpl.this.database.endTransaction();
                    if (_span != null) {
                        _span.finish();
                    }
                }
            }
        });
    }

    /**
     * Returns every header whose infoId matches, with no ORDER BY, so in no guaranteed order. No
     * match, or a null infoId, gives an empty list.
     */
    @Override
    public List<DownloadHeader> getHeadersByInfoId(UUID infoId) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM download_info_headers WHERE infoId = ?", 1);
        // Converts the UUID the same way as headerInsertAdapter, so this comparison finds the
        // headers written for that download.
        String infoIdString = UuidConverter.fromUuid(infoId);
        if (infoIdString == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, infoIdString);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            // The `value` column feeds the value field, and `id` feeds id below, mirroring
            // headerInsertAdapter.
            int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            // One header is built per row, including rows whose name or value is NULL.
            List<DownloadHeader> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                UUID _tmpInfoId = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfInfoId) ? null : _cursor.getString(_cursorIndexOfInfoId));
                String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                String _tmpValue = _cursor.isNull(_cursorIndexOfValue) ? null : _cursor.getString(_cursorIndexOfValue);
                DownloadHeader header = new DownloadHeader(_tmpInfoId, _tmpName, _tmpValue);
                // id is set after construction because the constructor does not take it; it
                // carries the row id back so a later OR REPLACE insert of this header targets the
                // same row.
                header.id = _cursor.getLong(_cursorIndexOfId);
                _result.add(header);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
        }
    }

    /**
     * Returns the first matching row, or null when none matches. The caller has to handle null for
     * an unknown or deleted id.
     */
    @Override
    public DownloadInfo getInfoById(UUID id) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        // acquire is given one argument, and that argument is bound just below before the query
        // runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo WHERE id = ?", 1);
        String idString = UuidConverter.fromUuid(id);
        if (idString == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, idString);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
            int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
            int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfIsFfmpegDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isFfmpegdownloader");
            int _cursorIndexOfIsExternalDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalDownloader");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
            int _cursorIndexOfTmpFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpFileName");
            int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatid");
            int _cursorIndexOfNumPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numPieces");
            int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
            int _cursorIndexOfUnmeteredConnectionsOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "unmeteredConnectionsOnly");
            int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
            int _cursorIndexOfPartialSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "partialSupport");
            int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
            int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
            int _cursorIndexOfHasMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMetadata");
            int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
            int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
            DownloadInfo _result = null;
            // moveToFirst returns false for an empty result, which leaves _result null. Only the
            // first row is read even if more than one row came back.
            if (_cursor.moveToFirst()) {
                Uri _tmpDirPath = UriConverter.toUri(_cursor.isNull(_cursorIndexOfDirPath) ? null : _cursor.getString(_cursorIndexOfDirPath));
                String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                _result = new DownloadInfo(_tmpDirPath, _tmpUrl, _tmpFileName);
                // The row's own id is stored on the object, just as in the list reads.
                _result.id = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _result.description = null;
                } else {
                    _result.description = _cursor.getString(_cursorIndexOfDescription);
                }
                if (_cursor.isNull(_cursorIndexOfMimeType)) {
                    _result.mimeType = null;
                } else {
                    _result.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                }
                _result.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                _result.progress = _cursor.getInt(_cursorIndexOfProgress);
                _result.isFfmpegDownloader = _cursor.getInt(_cursorIndexOfIsFfmpegDownloader) != 0;
                _result.isExternalDownloader = _cursor.getInt(_cursorIndexOfIsExternalDownloader) != 0;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                    _result.thumbnailUrl = null;
                } else {
                    _result.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                }
                if (_cursor.isNull(_cursorIndexOfTmpFileName)) {
                    _result.tmpFileName = null;
                } else {
                    _result.tmpFileName = _cursor.getString(_cursorIndexOfTmpFileName);
                }
                if (_cursor.isNull(_cursorIndexOfFormatId)) {
                    _result.formatId = null;
                } else {
                    _result.formatId = _cursor.getString(_cursorIndexOfFormatId);
                }
                _result.setNumPieces(_cursor.getInt(_cursorIndexOfNumPieces));
                _result.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                _result.unmeteredConnectionsOnly = _cursor.getInt(_cursorIndexOfUnmeteredConnectionsOnly) != 0;
                _result.retry = _cursor.getInt(_cursorIndexOfRetry) != 0;
                _result.partialSupport = _cursor.getInt(_cursorIndexOfPartialSupport) != 0;
                if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                    _result.statusMsg = null;
                } else {
                    _result.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                }
                _result.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
                _result.hasMetadata = _cursor.getInt(_cursorIndexOfHasMetadata) != 0;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _result.userAgent = null;
                } else {
                    _result.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.downloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
        }
    }

    /**
     * The same mapping as getInfoById, delivered as a Single. Instead of returning null, a missing
     * row ends the Single with EmptyResultSetException, so subscribers must handle that error for
     * ids that are not stored. The id is bound when this method is called, not when the Single is
     * subscribed.
     */
    @Override
    public Single<DownloadInfo> observeInfoById(UUID id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo WHERE id = ?", 1);
        String idString = UuidConverter.fromUuid(id);
        if (idString == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, idString);
        }
        // The Single reruns the query on each subscription and does not watch the table; a later
        // change reaches a subscriber only if it subscribes again.
        return RxRoom.createSingle(new Callable<DownloadInfo>() {
            @Override
            protected void finalize() {
                // Releases the pooled query only when the callable is garbage collected, because
                // each subscription needs the bound query again.
                _statement.release();
            }

            @Override
            public DownloadInfo call() {
                ISpan _parent = Sentry.getSpan();
                ISpan _span = null;
                if (_parent != null) {
                    _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
                }
                // No transaction is opened: a single SELECT already reads one consistent snapshot.
                Cursor _cursor = DBUtil.query(DownloadDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                    int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    int _cursorIndexOfIsFfmpegDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isFfmpegdownloader");
                    int _cursorIndexOfIsExternalDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalDownloader");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    int _cursorIndexOfTmpFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpFileName");
                    int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatid");
                    int _cursorIndexOfNumPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numPieces");
                    int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                    int _cursorIndexOfUnmeteredConnectionsOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "unmeteredConnectionsOnly");
                    int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
                    int _cursorIndexOfPartialSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "partialSupport");
                    int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
                    int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                    int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                    int _cursorIndexOfHasMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMetadata");
                    int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
                    int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
                    DownloadInfo _result = null;
                    if (_cursor.moveToFirst()) {
                        Uri _tmpDirPath = UriConverter.toUri(_cursor.isNull(_cursorIndexOfDirPath) ? null : _cursor.getString(_cursorIndexOfDirPath));
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                        _result = new DownloadInfo(_tmpDirPath, _tmpUrl, _tmpFileName);
                        _result.id = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _result.description = null;
                        } else {
                            _result.description = _cursor.getString(_cursorIndexOfDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            _result.mimeType = null;
                        } else {
                            _result.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        _result.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        _result.progress = _cursor.getInt(_cursorIndexOfProgress);
                        _result.isFfmpegDownloader = _cursor.getInt(_cursorIndexOfIsFfmpegDownloader) != 0;
                        _result.isExternalDownloader = _cursor.getInt(_cursorIndexOfIsExternalDownloader) != 0;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            _result.title = null;
                        } else {
                            _result.title = _cursor.getString(_cursorIndexOfTitle);
                        }
                        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                            _result.thumbnailUrl = null;
                        } else {
                            _result.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        }
                        if (_cursor.isNull(_cursorIndexOfTmpFileName)) {
                            _result.tmpFileName = null;
                        } else {
                            _result.tmpFileName = _cursor.getString(_cursorIndexOfTmpFileName);
                        }
                        if (_cursor.isNull(_cursorIndexOfFormatId)) {
                            _result.formatId = null;
                        } else {
                            _result.formatId = _cursor.getString(_cursorIndexOfFormatId);
                        }
                        _result.setNumPieces(_cursor.getInt(_cursorIndexOfNumPieces));
                        _result.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                        _result.unmeteredConnectionsOnly = _cursor.getInt(_cursorIndexOfUnmeteredConnectionsOnly) != 0;
                        _result.retry = _cursor.getInt(_cursorIndexOfRetry) != 0;
                        _result.partialSupport = _cursor.getInt(_cursorIndexOfPartialSupport) != 0;
                        if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                            _result.statusMsg = null;
                        } else {
                            _result.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                        }
                        _result.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        _result.visibility = _cursor.getInt(_cursorIndexOfVisibility);
                        _result.hasMetadata = _cursor.getInt(_cursorIndexOfHasMetadata) != 0;
                        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                            _result.userAgent = null;
                        } else {
                            _result.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                        }
                        _result.downloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
                    }
                    // The null check turns an empty result into the error below, because a Single
                    // cannot emit null.
                    if (_result != null) {
                        return _result;
                    }
                    // The message contains the SQL text with its placeholder, not the bound id.
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                } finally {
                    _cursor.close();
                    if (_span != null) {
                        _span.finish();
                    }
                }
            }
        });
    }

    /**
     * Looks up one piece by its index within one download. Returns null when the download has no
     * piece with that index, or when infoId is null.
     */
    @Override
    public DownloadPiece getPieceByIndex(int pieceIndex, UUID infoId) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadPiece WHERE pieceIndex = ? AND infoId = ?", 2);
        // pieceIndex is bound first and infoId second, in the same order as the two placeholders.
        _statement.bindLong(1, (long) pieceIndex);
        String infoIdUuid = UuidConverter.fromUuid(infoId);
        if (infoIdUuid == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, infoIdUuid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pieceIndex");
            int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfCurBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "curBytes");
            int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
            int _cursorIndexOfNumFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "numFailed");
            int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
            int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            DownloadPiece _result = null;
            // Only the first row is used. With the pair of pieceIndex and infoId as the lookup, at
            // most one row is expected.
            if (_cursor.moveToFirst()) {
                int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                UUID _tmpInfoId = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfInfoId) ? null : _cursor.getString(_cursorIndexOfInfoId));
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                long _tmpCurBytes = _cursor.getLong(_cursorIndexOfCurBytes);
                // Constructor arguments follow the order infoId, index, size, curBytes, as in
                // queryPiecesInto.
                _result = new DownloadPiece(_tmpInfoId, _tmpIndex, _tmpSize, _tmpCurBytes);
                _result.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                _result.numFailed = _cursor.getInt(_cursorIndexOfNumFailed);
                if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                    _result.statusMsg = null;
                } else {
                    _result.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                }
                _result.speed = _cursor.getLong(_cursorIndexOfSpeed);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
        }
    }

    /**
     * Reads all pieces of one download, resolving columns by name, unlike queryPiecesInto, which
     * reads by fixed positions. With no ORDER BY, rows come in no guaranteed order, so a caller
     * that needs index order must sort.
     */
    @Override
    public List<DownloadPiece> getPiecesByInfoId(UUID infoId) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadPiece WHERE infoId = ?", 1);
        String infoIdUuid = UuidConverter.fromUuid(infoId);
        if (infoIdUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, infoIdUuid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pieceIndex");
            int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfCurBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "curBytes");
            int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
            int _cursorIndexOfNumFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "numFailed");
            int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
            int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            // A download with no pieces, or a null infoId, gives an empty list.
            List<DownloadPiece> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                UUID _tmpInfoId = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfInfoId) ? null : _cursor.getString(_cursorIndexOfInfoId));
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                long _tmpCurBytes = _cursor.getLong(_cursorIndexOfCurBytes);
                DownloadPiece item = new DownloadPiece(_tmpInfoId, _tmpIndex, _tmpSize, _tmpCurBytes);
                item.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                item.numFailed = _cursor.getInt(_cursorIndexOfNumFailed);
                if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                    item.statusMsg = null;
                } else {
                    item.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                }
                item.speed = _cursor.getLong(_cursorIndexOfSpeed);
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
        }
    }

    /**
     * The same mapping as getPiecesByInfoId, sorted by statusCode from lowest to highest. Pieces
     * with equal codes have no defined order among themselves. Example: codes 2, 0, 1 come back as
     * 0, 1, 2.
     */
    @Override
    public List<DownloadPiece> getPiecesOrderedByStatus(UUID infoId) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        // The sort runs inside SQLite, so the mapping loop just keeps the cursor order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadPiece WHERE infoId = ? ORDER BY statusCode ASC", 1);
        String infoIdUuid = UuidConverter.fromUuid(infoId);
        if (infoIdUuid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, infoIdUuid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "pieceIndex");
            int _cursorIndexOfInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "infoId");
            int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
            int _cursorIndexOfCurBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "curBytes");
            int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
            int _cursorIndexOfNumFailed = CursorUtil.getColumnIndexOrThrow(_cursor, "numFailed");
            int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
            int _cursorIndexOfSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "speed");
            List<DownloadPiece> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                UUID _tmpInfoId = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfInfoId) ? null : _cursor.getString(_cursorIndexOfInfoId));
                long _tmpSize = _cursor.getLong(_cursorIndexOfSize);
                long _tmpCurBytes = _cursor.getLong(_cursorIndexOfCurBytes);
                DownloadPiece item = new DownloadPiece(_tmpInfoId, _tmpIndex, _tmpSize, _tmpCurBytes);
                item.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                item.numFailed = _cursor.getInt(_cursorIndexOfNumFailed);
                if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                    item.statusMsg = null;
                } else {
                    item.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                }
                item.speed = _cursor.getLong(_cursorIndexOfSpeed);
                _result.add(item);
            }
            return _result;
        } finally {
            _cursor.close();
            if (_span != null) {
                _span.finish();
            }
            _statement.release();
        }
    }

    /**
     * Emits the full info list once on subscription and again each time Room's invalidation
     * tracker reports a write to DownloadInfo, even when the new list equals the last one. A write
     * to DownloadPiece alone does not trigger it. Each emission is a new list built from a fresh
     * query.
     */
    @Override
    public Flowable<List<DownloadInfo>> observeAllInfos() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo", 0);
        // false means each query runs outside a transaction. The array names the only table Room
        // watches for this stream.
        return RxRoom.createFlowable(this.database, false, new String[]{"DownloadInfo"}, new Callable<List<DownloadInfo>>() {
            @Override
            protected void finalize() {
                // Releases the pooled query when the callable is finalized, because every re-run
                // after an invalidation reuses it.
                _statement.release();
            }

            @Override
            public List<DownloadInfo> call() {
                ISpan _parent = Sentry.getSpan();
                ISpan _span = null;
                if (_parent != null) {
                    _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
                }
                Cursor _cursor = DBUtil.query(DownloadDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                    int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                    int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    int _cursorIndexOfIsFfmpegDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isFfmpegdownloader");
                    int _cursorIndexOfIsExternalDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalDownloader");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    int _cursorIndexOfTmpFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpFileName");
                    int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatid");
                    int _cursorIndexOfNumPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numPieces");
                    int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                    int _cursorIndexOfUnmeteredConnectionsOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "unmeteredConnectionsOnly");
                    int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
                    int _cursorIndexOfPartialSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "partialSupport");
                    int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
                    int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                    int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                    int _cursorIndexOfHasMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMetadata");
                    int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
                    int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
                    // Built anew on every run, so an earlier emitted list is never changed
                    // afterwards.
                    List<DownloadInfo> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Uri _tmpDirPath = UriConverter.toUri(_cursor.isNull(_cursorIndexOfDirPath) ? null : _cursor.getString(_cursorIndexOfDirPath));
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                        DownloadInfo item = new DownloadInfo(_tmpDirPath, _tmpUrl, _tmpFileName);
                        item.id = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            item.description = null;
                        } else {
                            item.description = _cursor.getString(_cursorIndexOfDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfMimeType)) {
                            item.mimeType = null;
                        } else {
                            item.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                        }
                        item.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                        item.progress = _cursor.getInt(_cursorIndexOfProgress);
                        item.isFfmpegDownloader = _cursor.getInt(_cursorIndexOfIsFfmpegDownloader) != 0;
                        item.isExternalDownloader = _cursor.getInt(_cursorIndexOfIsExternalDownloader) != 0;
                        if (_cursor.isNull(_cursorIndexOfTitle)) {
                            item.title = null;
                        } else {
                            item.title = _cursor.getString(_cursorIndexOfTitle);
                        }
                        if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                            item.thumbnailUrl = null;
                        } else {
                            item.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        }
                        if (_cursor.isNull(_cursorIndexOfTmpFileName)) {
                            item.tmpFileName = null;
                        } else {
                            item.tmpFileName = _cursor.getString(_cursorIndexOfTmpFileName);
                        }
                        if (_cursor.isNull(_cursorIndexOfFormatId)) {
                            item.formatId = null;
                        } else {
                            item.formatId = _cursor.getString(_cursorIndexOfFormatId);
                        }
                        item.setNumPieces(_cursor.getInt(_cursorIndexOfNumPieces));
                        item.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                        item.unmeteredConnectionsOnly = _cursor.getInt(_cursorIndexOfUnmeteredConnectionsOnly) != 0;
                        item.retry = _cursor.getInt(_cursorIndexOfRetry) != 0;
                        item.partialSupport = _cursor.getInt(_cursorIndexOfPartialSupport) != 0;
                        if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                            item.statusMsg = null;
                        } else {
                            item.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                        }
                        item.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        item.visibility = _cursor.getInt(_cursorIndexOfVisibility);
                        item.hasMetadata = _cursor.getInt(_cursorIndexOfHasMetadata) != 0;
                        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                            item.userAgent = null;
                        } else {
                            item.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                        }
                        item.downloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
                        _result.add(item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    if (_span != null) {
                        _span.finish();
                    }
                }
            }
        });
    }

    /**
     * The reactive form of getAllInfosWithPieces: the same two-pass mapping, run again whenever
     * DownloadInfo or DownloadPiece changes. A progress update to any single piece therefore
     * reloads every info together with all its pieces.
     */
    @Override
    public Flowable<List<InfoAndPieces>> observeAllWithPiecesChanges() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DownloadInfo", 0);
        // Watches both tables. true asks Room to run each query in a transaction; the callable
        // opens its own transaction as well, which nests inside Room's.
        return RxRoom.createFlowable(this.database, true, new String[]{"DownloadPiece", "DownloadInfo"}, new Callable<List<InfoAndPieces>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<InfoAndPieces> call() {
                ISpan _parent = Sentry.getSpan();
                ISpan _span = null;
                if (_parent != null) {
                    _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
                }
                DownloadDaoImpl.this.database.beginTransaction();
                try {
                    Cursor _cursor = DBUtil.query(DownloadDaoImpl.this.database, _statement, true, null);
                    try {
                        int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        int _cursorIndexOfDirPath = CursorUtil.getColumnIndexOrThrow(_cursor, "dirPath");
                        int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                        int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
                        int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
                        int _cursorIndexOfTotalBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "totalBytes");
                        int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                        int _cursorIndexOfIsFfmpegDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isFfmpegdownloader");
                        int _cursorIndexOfIsExternalDownloader = CursorUtil.getColumnIndexOrThrow(_cursor, "isExternalDownloader");
                        int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                        int _cursorIndexOfTmpFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "tmpFileName");
                        int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "formatid");
                        int _cursorIndexOfNumPieces = CursorUtil.getColumnIndexOrThrow(_cursor, "numPieces");
                        int _cursorIndexOfStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "statusCode");
                        int _cursorIndexOfUnmeteredConnectionsOnly = CursorUtil.getColumnIndexOrThrow(_cursor, "unmeteredConnectionsOnly");
                        int _cursorIndexOfRetry = CursorUtil.getColumnIndexOrThrow(_cursor, "retry");
                        int _cursorIndexOfPartialSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "partialSupport");
                        int _cursorIndexOfStatusMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "statusMsg");
                        int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                        int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
                        int _cursorIndexOfHasMetadata = CursorUtil.getColumnIndexOrThrow(_cursor, "hasMetadata");
                        int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "userAgent");
                        int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
                        // The map is rebuilt on every run, so pieces from an earlier emission
                        // never carry over.
                        ArrayMap<String, ArrayList<DownloadPiece>> _collectionPieces = new ArrayMap<>();
                        while (_cursor.moveToNext()) {
                            String _tmpKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            if (!(_tmpKey == null || _collectionPieces.containsKey(_tmpKey))) {
                                _collectionPieces.put(_tmpKey, new ArrayList<>());
                            }
                        }
                        // The same rewind as in getAllInfosWithPieces: the second loop needs the
                        // cursor back before row 0.
                        _cursor.moveToPosition(-1);
                        // Runs inside the transaction opened above, so the pieces come from the
                        // same snapshot as the info rows.
                        DownloadDaoImpl.this.queryPiecesInto(_collectionPieces);
                        List<InfoAndPieces> result = new ArrayList<>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            Uri _tmpDirPath = UriConverter.toUri(_cursor.isNull(_cursorIndexOfDirPath) ? null : _cursor.getString(_cursorIndexOfDirPath));
                            String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                            String _tmpFileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
                            DownloadInfo downloadInfo = new DownloadInfo(_tmpDirPath, _tmpUrl, _tmpFileName);
                            downloadInfo.id = UuidConverter.toUuid(_cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId));
                            if (_cursor.isNull(_cursorIndexOfDescription)) {
                                downloadInfo.description = null;
                            } else {
                                downloadInfo.description = _cursor.getString(_cursorIndexOfDescription);
                            }
                            if (_cursor.isNull(_cursorIndexOfMimeType)) {
                                downloadInfo.mimeType = null;
                            } else {
                                downloadInfo.mimeType = _cursor.getString(_cursorIndexOfMimeType);
                            }
                            downloadInfo.totalBytes = _cursor.getLong(_cursorIndexOfTotalBytes);
                            downloadInfo.progress = _cursor.getInt(_cursorIndexOfProgress);
                            downloadInfo.isFfmpegDownloader = _cursor.getInt(_cursorIndexOfIsFfmpegDownloader) != 0;
                            downloadInfo.isExternalDownloader = _cursor.getInt(_cursorIndexOfIsExternalDownloader) != 0;
                            if (_cursor.isNull(_cursorIndexOfTitle)) {
                                downloadInfo.title = null;
                            } else {
                                downloadInfo.title = _cursor.getString(_cursorIndexOfTitle);
                            }
                            if (_cursor.isNull(_cursorIndexOfThumbnailUrl)) {
                                downloadInfo.thumbnailUrl = null;
                            } else {
                                downloadInfo.thumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                            }
                            if (_cursor.isNull(_cursorIndexOfTmpFileName)) {
                                downloadInfo.tmpFileName = null;
                            } else {
                                downloadInfo.tmpFileName = _cursor.getString(_cursorIndexOfTmpFileName);
                            }
                            if (_cursor.isNull(_cursorIndexOfFormatId)) {
                                downloadInfo.formatId = null;
                            } else {
                                downloadInfo.formatId = _cursor.getString(_cursorIndexOfFormatId);
                            }
                            downloadInfo.setNumPieces(_cursor.getInt(_cursorIndexOfNumPieces));
                            downloadInfo.statusCode = _cursor.getInt(_cursorIndexOfStatusCode);
                            downloadInfo.unmeteredConnectionsOnly = _cursor.getInt(_cursorIndexOfUnmeteredConnectionsOnly) != 0;
                            downloadInfo.retry = _cursor.getInt(_cursorIndexOfRetry) != 0;
                            downloadInfo.partialSupport = _cursor.getInt(_cursorIndexOfPartialSupport) != 0;
                            if (_cursor.isNull(_cursorIndexOfStatusMsg)) {
                                downloadInfo.statusMsg = null;
                            } else {
                                downloadInfo.statusMsg = _cursor.getString(_cursorIndexOfStatusMsg);
                            }
                            downloadInfo.dateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                            downloadInfo.visibility = _cursor.getInt(_cursorIndexOfVisibility);
                            downloadInfo.hasMetadata = _cursor.getInt(_cursorIndexOfHasMetadata) != 0;
                            if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                                downloadInfo.userAgent = null;
                            } else {
                                downloadInfo.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
                            }
                            downloadInfo.downloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
                            String pieceKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
                            // Every non-null id has a list from the first pass. A NULL id gets its
                            // own empty list, so pieces is never null.
                            ArrayList<DownloadPiece> pieces = pieceKey != null ? _collectionPieces.get(pieceKey) : new ArrayList<>();
                            InfoAndPieces infoAndPieces = new InfoAndPieces();
                            infoAndPieces.info = downloadInfo;
                            infoAndPieces.pieces = pieces;
                            result.add(infoAndPieces);
                        }
                        // Reached only after every row has mapped. The span's status is set only
                        // here, and the span itself is finished in the outer finally.
                        DownloadDaoImpl.this.database.setTransactionSuccessful();
                        if (_span != null) {
                            _span.setStatus(SpanStatus.OK);
                        }
                        return result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    DownloadDaoImpl.this.database.endTransaction();
                    if (_span != null) {
                        _span.finish();
                    }
                }
            }
        });
    }

    /**
     * Emits the number of DownloadInfo rows, counted again after each write to DownloadInfo.
     */
    @Override
    public Flowable<Integer> observeInfoCount() {
        // A count is cheaper than loading the rows when only the number is needed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DownloadInfo", 0);
        return RxRoom.createFlowable(this.database, false, new String[]{"DownloadInfo"}, new Callable<Integer>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public Integer call() {
                ISpan _parent = Sentry.getSpan();
                ISpan _span = null;
                if (_parent != null) {
                    _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
                }
                Cursor _cursor = DBUtil.query(DownloadDaoImpl.this.database, _statement, false, null);
                try {
                    Integer result = null;
                    // COUNT(*) always returns exactly one non-null row, even for an empty table,
                    // so an empty table emits 0.
                    if (_cursor.moveToFirst()) {
                        if (!_cursor.isNull(0)) {
                            result = _cursor.getInt(0);
                        }
                    }
                    return result;
                } finally {
                    _cursor.close();
                    if (_span != null) {
                        _span.finish();
                    }
                }
            }
        });
    }

    /**
     * Transaction wrapper around the DownloadDao body that takes an info and a piece list.
     * Whatever that body writes becomes visible to other readers together at commit, and a failure
     * anywhere in it leaves nothing from this call.
     */
    @Override
    public void insertInfoAndPieces(DownloadInfo info, List<DownloadPiece> list) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.beginTransaction();
        try {
            // Nested write transactions started by the body join this one and commit only when it
            // does.
            super.insertInfoAndPieces(info, list);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Rewrites every column of the stored row with the same id. It returns nothing, so a call for
     * an info that is not stored silently updates zero rows.
     */
    @Override
    public void updateInfo(DownloadInfo downloadInfo) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle's row count is dropped here. A caller that needs to know whether the row
            // existed can call getInfoById first.
            this.infoUpdateAdapter.handle(downloadInfo);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Transaction wrapper around the DownloadDao body. Whatever statements that body issues commit
     * as one unit, and the span covers all of them.
     */
    @Override
    public void upsertInfo(DownloadInfo downloadInfo) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.beginTransaction();
        try {
            super.upsertInfo(downloadInfo);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }

    /**
     * Returns the number of rows rewritten, which is 0 when no piece has that index and infoId. A
     * caller can use 0 to tell that the piece is missing.
     */
    @Override
    public int updatePiece(DownloadPiece downloadPiece) {
        ISpan _parent = Sentry.getSpan();
        ISpan _span = null;
        if (_parent != null) {
            _span = _parent.startChild("db.sql.room", "com.solvobex.incognito.browser.core.storage.dao.DownloadDao");
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The count comes from the UPDATE itself, before the commit. The row stays updated
            // only if endTransaction below commits.
            int _result = this.pieceUpdateAdapter.handle(downloadPiece);
            this.database.setTransactionSuccessful();
            if (_span != null) {
                _span.setStatus(SpanStatus.OK);
            }
            // Returning inside try still runs the finally, so endTransaction commits before the
            // caller receives the count.
            return _result;
        } finally {
            this.database.endTransaction();
            if (_span != null) {
                _span.finish();
            }
        }
    }
}
