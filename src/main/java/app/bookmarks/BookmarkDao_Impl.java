/*
 * Implements BookmarkDao over a Room database and its bookmarks table. The constructor builds one
 * reusable statement per kind of write: upsert, delete by url, clear, and favicon update. Each
 * suspending method hands a Callable to CoroutinesRoom.execute, which suspends the caller while
 * Room runs the work. Favicons cross the table boundary through the shared BitmapConverter, using
 * fromBitmap before binding and toBitmap when reading rows. getAll returns a Flow that re-runs its
 * query whenever Room marks the bookmarks table changed, so writes made through this DAO reach its
 * collectors.
 */
package app.bookmarks;

import android.database.Cursor;
import android.graphics.Bitmap;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.CoroutinesRoom;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room DAO. Each call opens a child Sentry span only when a span is already active, and writes run
 * inside beginTransaction()/setTransactionSuccessful()/endTransaction().
 */
public final class BookmarkDao_Impl implements BookmarkDao {
    /**
     * Single converter instance shared by the insert binder, updateFavicon and getAll. Whenever
     * fromBitmap returns null, the favicon column is bound as SQL NULL.
     */
    private final BitmapConverter bitmapConverter = new BitmapConverter();
    private final EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;
    /**
     * Uses INSERT OR REPLACE, so an insert that hits a uniqueness conflict overwrites the existing
     * row instead of throwing.
     */
    private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;
    private final RoomDatabase __db;
    /**
     * acquire() hands out a cached compiled statement and release() gives it back. Each acquire
     * must therefore be paired with a release, as the outer finally blocks below do.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFavicon;

    public BookmarkDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Bind positions 1 to 4 follow the column list url, title, dateAdded, favicon in the
        // INSERT text. Reordering either side without the other would store values in the wrong
        // columns.
        this.__insertionAdapterOfBookmark = new EntityInsertionAdapter(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `bookmarks` (`url`,`title`,`dateAdded`,`favicon`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (Bookmark) value);
            }

            protected void bind(SupportSQLiteStatement statement, Bookmark value) {
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getTitle());
                }
                // dateAdded is a primitive long, so it has no null case and is always bound as an
                // integer.
                statement.bindLong(3, value.getDateAdded());
                byte[] _tmp = BookmarkDao_Impl.this.bitmapConverter.fromBitmap(value.getFavicon());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindBlob(4, _tmp);
                }
            }
        };
        // Deletion matches on url alone. The title, date and favicon of the passed bookmark are
        // ignored, and a url with no matching row deletes nothing without raising an error.
        this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `bookmarks` WHERE `url` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (Bookmark) value);
            }

            protected void bind(SupportSQLiteStatement statement, Bookmark value) {
                if (value.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getUrl());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM bookmarks";
            }
        };
        this.__preparedStmtOfUpdateFavicon = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE bookmarks SET favicon = ? WHERE url = ?";
            }
        };
    }

    @Override
    public Object insert(final Bookmark bookmark, Continuation $completion) {
        // The true argument asks Room to run the Callable as a transaction. The explicit begin/end
        // calls inside then frame the actual write.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                BookmarkDao_Impl.this.__db.beginTransaction();
                try {
                    // insertAndReturnId yields the SQLite rowid of the written row, which becomes
                    // the suspend result.
                    Long _result = BookmarkDao_Impl.this.__insertionAdapterOfBookmark.insertAndReturnId(bookmark);
                    // setTransactionSuccessful() runs only after the write returns, so an exception skips
                    // it while the finally still calls endTransaction().
                    BookmarkDao_Impl.this.__db.setTransactionSuccessful();
                    // OK is set only on the success path. When the insert throws, the finally
                    // still finishes the span, but without this status.
                    if (_databaseSpan != null) {
                        _databaseSpan.setStatus(SpanStatus.OK);
                    }
                    return _result;
                } finally {
                    BookmarkDao_Impl.this.__db.endTransaction();
                    if (_databaseSpan != null) {
                        _databaseSpan.finish();
                    }
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final Bookmark bookmark, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                BookmarkDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows deleted, and that count is discarded here.
                    BookmarkDao_Impl.this.__deletionAdapterOfBookmark.handle(bookmark);
                    BookmarkDao_Impl.this.__db.setTransactionSuccessful();
                    if (_databaseSpan != null) {
                        _databaseSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    BookmarkDao_Impl.this.__db.endTransaction();
                    if (_databaseSpan != null) {
                        _databaseSpan.finish();
                    }
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                // The shared statement is taken here and given back through release(_stmt) in the outer
                // finally on every path.
                SupportSQLiteStatement _stmt = BookmarkDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    BookmarkDao_Impl.this.__db.beginTransaction();
                    try {
                        // Removes every row with no WHERE clause. The affected-row count is not
                        // returned to the caller.
                        _stmt.executeUpdateDelete();
                        BookmarkDao_Impl.this.__db.setTransactionSuccessful();
                        if (_databaseSpan != null) {
                            _databaseSpan.setStatus(SpanStatus.OK);
                        }
                        return Unit.INSTANCE;
                    } finally {
                        BookmarkDao_Impl.this.__db.endTransaction();
                        if (_databaseSpan != null) {
                            _databaseSpan.finish();
                        }
                    }
                } finally {
                    BookmarkDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object updateFavicon(final String url, final Bitmap favicon, Continuation $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                // Parameter 1 is the favicon and parameter 2 is the url, matching SET favicon = ?
                // WHERE url = ?. Both are bound before the transaction begins.
                SupportSQLiteStatement _stmt = BookmarkDao_Impl.this.__preparedStmtOfUpdateFavicon.acquire();
                byte[] _tmp = BookmarkDao_Impl.this.bitmapConverter.fromBitmap(favicon);
                // A null blob from the converter stores NULL, which clears the favicon of the
                // matched row.
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindBlob(1, _tmp);
                }
                String _tmpUrl = url;
                // Binding NULL makes the condition url = NULL, which SQL never treats as true, so
                // a null url updates no rows.
                if (_tmpUrl == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, _tmpUrl);
                }
                try {
                    BookmarkDao_Impl.this.__db.beginTransaction();
                    try {
                        // A url with no row simply updates zero rows. Nothing is inserted and no
                        // error is raised.
                        _stmt.executeUpdateDelete();
                        BookmarkDao_Impl.this.__db.setTransactionSuccessful();
                        if (_databaseSpan != null) {
                            _databaseSpan.setStatus(SpanStatus.OK);
                        }
                        return Unit.INSTANCE;
                    } finally {
                        BookmarkDao_Impl.this.__db.endTransaction();
                        if (_databaseSpan != null) {
                            _databaseSpan.finish();
                        }
                    }
                } finally {
                    BookmarkDao_Impl.this.__preparedStmtOfUpdateFavicon.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Flow<List<Bookmark>> getAll() {
        // No bind arguments are needed (count 0). Rows come back oldest first by dateAdded, and
        // rows with equal dateAdded have no defined order among themselves.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM bookmarks ORDER BY dateAdded", 0);
        // false means the query runs outside a transaction. The bookmarks table name is what Room
        // watches to decide when the Flow re-queries.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public List<Bookmark> call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                Cursor _cursor = DBUtil.query(BookmarkDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run. A missing column throws
                    // instead of silently reading the wrong index.
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
                    int _cursorIndexOfFavicon = CursorUtil.getColumnIndexOrThrow(_cursor, "favicon");
                    // Presized to the row count, so the list does not grow while rows are added.
                    List<Bookmark> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        long _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        byte[] _tmpFavicon = _cursor.isNull(_cursorIndexOfFavicon) ? null : _cursor.getBlob(_cursorIndexOfFavicon);
                        // Each row is rebuilt through the Bookmark constructor, with the favicon
                        // blob decoded by toBitmap. A null blob is passed to the converter as is.
                        _result.add(new Bookmark(_tmpUrl, _tmpTitle, _tmpDateAdded, BookmarkDao_Impl.this.bitmapConverter.toBitmap(_tmpFavicon)));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the span finished even when reading throws. Unlike
                    // the write methods, no OK status is set here.
                    _cursor.close();
                    if (_databaseSpan != null) {
                        _databaseSpan.finish();
                    }
                }
            }
        });
    }

    /**
     * Reports that no additional type converter classes have to be supplied for this DAO.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
