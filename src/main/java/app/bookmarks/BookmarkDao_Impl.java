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

import o0.i_2;
import o0.j_2;
import o0.r_2;
import o0.u_2;
import o0.x_2;

import s0.k_2;

import q0.a_2;
import q0.b_2;

import androidx.room.CoroutinesRoom;

import l6.e_2;

import N5.d_2;

/**
 * Room DAO. Each call opens a child Sentry span only when a span is already active, and writes run
 * inside __db.e()/__db.C()/__db.i().
 */
public final class BookmarkDao_Impl implements BookmarkDao {
    private final BitmapConverter bitmapConverter = new BitmapConverter();
    private final i_2 __deletionAdapterOfBookmark;
    private final j_2 __insertionAdapterOfBookmark;
    private final r_2 __db;
    private final x_2 __preparedStmtOfDeleteAll;
    private final x_2 __preparedStmtOfUpdateFavicon;

    public BookmarkDao_Impl(r_2 database) {
        this.__db = database;
        this.__insertionAdapterOfBookmark = new j_2(database) {
            @Override
            protected String e() {
                // OR REPLACE makes re-adding an existing url overwrite title, date and favicon
                // instead of failing.
                return "INSERT OR REPLACE INTO `bookmarks` (`url`,`title`,`dateAdded`,`favicon`) VALUES (?,?,?,?)";
            }

            @Override
            protected void i(k_2 statement, Object value) {
                bind(statement, (Bookmark) value);
            }

            protected void bind(k_2 statement, Bookmark value) {
                // Each slot is bound explicitly, with null becoming SQL NULL, because the
                // statement is reused between rows.
                if (value.getUrl() == null) {
                    statement.T0(1);
                } else {
                    statement.E(1, value.getUrl());
                }
                if (value.getTitle() == null) {
                    statement.T0(2);
                } else {
                    statement.E(2, value.getTitle());
                }
                statement.g0(3, value.getDateAdded());
                // The favicon is stored as a blob from the converter. A null result leaves the
                // column NULL.
                byte[] _tmp = BookmarkDao_Impl.this.bitmapConverter.fromBitmap(value.getFavicon());
                if (_tmp == null) {
                    statement.T0(4);
                } else {
                    statement.o0(4, _tmp);
                }
            }
        };
        this.__deletionAdapterOfBookmark = new i_2(database) {
            @Override
            protected String e() {
                // Only the url is matched, so the other fields of the passed Bookmark do not
                // affect which row goes.
                return "DELETE FROM `bookmarks` WHERE `url` = ?";
            }

            @Override
            protected void i(k_2 statement, Object value) {
                bind(statement, (Bookmark) value);
            }

            protected void bind(k_2 statement, Bookmark value) {
                if (value.getUrl() == null) {
                    statement.T0(1);
                } else {
                    statement.E(1, value.getUrl());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new x_2(database) {
            @Override
            public String e() {
                return "DELETE FROM bookmarks";
            }
        };
        this.__preparedStmtOfUpdateFavicon = new x_2(database) {
            @Override
            public String e() {
                return "UPDATE bookmarks SET favicon = ? WHERE url = ?";
            }
        };
    }

    @Override
    public Object insert(final Bookmark bookmark, d_2 $completion) {
        // The true flag runs the callable inside a Room transaction.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override
            public Long call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    // The op name "db.sql.room" groups all calls from this DAO under one span
                    // type.
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                BookmarkDao_Impl.this.__db.e();
                try {
                    Long _result = BookmarkDao_Impl.this.__insertionAdapterOfBookmark.l(bookmark);
                    // __db.C() runs only after the write returns, so an exception skips it while
                    // the finally still calls __db.i().
                    BookmarkDao_Impl.this.__db.C();
                    if (_databaseSpan != null) {
                        // OK is set only on the success path. A span whose write threw finishes
                        // with no status.
                        _databaseSpan.setStatus(SpanStatus.OK);
                    }
                    return _result;
                } finally {
                    BookmarkDao_Impl.this.__db.i();
                    if (_databaseSpan != null) {
                        _databaseSpan.finish();
                    }
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final Bookmark bookmark, d_2 $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<J5.r_2>() {
            @Override
            public J5.r_2 call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                BookmarkDao_Impl.this.__db.e();
                try {
                    BookmarkDao_Impl.this.__deletionAdapterOfBookmark.j(bookmark);
                    BookmarkDao_Impl.this.__db.C();
                    if (_databaseSpan != null) {
                        _databaseSpan.setStatus(SpanStatus.OK);
                    }
                    return J5.r_2.a;
                } finally {
                    BookmarkDao_Impl.this.__db.i();
                    if (_databaseSpan != null) {
                        _databaseSpan.finish();
                    }
                }
            }
        }, $completion);
    }

    @Override
    public Object deleteAll(d_2 $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<J5.r_2>() {
            @Override
            public J5.r_2 call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                // The shared statement is taken here and given back through h(_stmt) in the outer
                // finally on every path.
                k_2 _stmt = BookmarkDao_Impl.this.__preparedStmtOfDeleteAll.b();
                try {
                    BookmarkDao_Impl.this.__db.e();
                    try {
                        _stmt.J();
                        BookmarkDao_Impl.this.__db.C();
                        if (_databaseSpan != null) {
                            _databaseSpan.setStatus(SpanStatus.OK);
                        }
                        return J5.r_2.a;
                    } finally {
                        BookmarkDao_Impl.this.__db.i();
                        if (_databaseSpan != null) {
                            _databaseSpan.finish();
                        }
                    }
                } finally {
                    BookmarkDao_Impl.this.__preparedStmtOfDeleteAll.h(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object updateFavicon(final String url, final Bitmap favicon, d_2 $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<J5.r_2>() {
            @Override
            public J5.r_2 call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                // Parameters are bound in SQL order: favicon is slot 1 and url is slot 2, matching
                // "SET favicon = ? WHERE url = ?".
                k_2 _stmt = BookmarkDao_Impl.this.__preparedStmtOfUpdateFavicon.b();
                byte[] _tmp = BookmarkDao_Impl.this.bitmapConverter.fromBitmap(favicon);
                if (_tmp == null) {
                    _stmt.T0(1);
                } else {
                    _stmt.o0(1, _tmp);
                }
                String _tmpUrl = url;
                if (_tmpUrl == null) {
                    _stmt.T0(2);
                } else {
                    // An url with no matching row updates nothing and raises no error.
                    _stmt.E(2, _tmpUrl);
                }
                try {
                    BookmarkDao_Impl.this.__db.e();
                    try {
                        _stmt.J();
                        BookmarkDao_Impl.this.__db.C();
                        if (_databaseSpan != null) {
                            _databaseSpan.setStatus(SpanStatus.OK);
                        }
                        return J5.r_2.a;
                    } finally {
                        BookmarkDao_Impl.this.__db.i();
                        if (_databaseSpan != null) {
                            _databaseSpan.finish();
                        }
                    }
                } finally {
                    BookmarkDao_Impl.this.__preparedStmtOfUpdateFavicon.h(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public e_2 getAll() {
        // Ordered by dateAdded ascending, so the oldest bookmark comes first. The 0 means the
        // query takes no arguments.
        final u_2 _statement = u_2.p("SELECT * FROM bookmarks ORDER BY dateAdded", 0);
        // Not run in a transaction. Listing "bookmarks" makes the flow re-run call() whenever that
        // table changes.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"bookmarks"}, new Callable<List<Bookmark>>() {
            @Override
            protected void finalize() {
                _statement.t();
            }

            @Override
            public List<Bookmark> call() {
                ISpan _currentSpan = Sentry.getSpan();
                ISpan _databaseSpan = null;
                if (_currentSpan != null) {
                    _databaseSpan = _currentSpan.startChild("db.sql.room", "com.solvobex.incognito.browser.core.bookmarks.BookmarkDao");
                }
                Cursor _cursor = b_2.b(BookmarkDao_Impl.this.__db, _statement, false, null);
                try {
                    // Columns are looked up by name once per query, so the order of SELECT *
                    // columns does not matter.
                    int _cursorIndexOfUrl = a_2.e(_cursor, "url");
                    int _cursorIndexOfTitle = a_2.e(_cursor, "title");
                    int _cursorIndexOfDateAdded = a_2.e(_cursor, "dateAdded");
                    int _cursorIndexOfFavicon = a_2.e(_cursor, "favicon");
                    // Presized to the row count, so an empty table yields an empty list rather
                    // than null.
                    List<Bookmark> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        long _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                        byte[] _tmpFavicon = _cursor.isNull(_cursorIndexOfFavicon) ? null : _cursor.getBlob(_cursorIndexOfFavicon);
                        _result.add(new Bookmark(_tmpUrl, _tmpTitle, _tmpDateAdded, BookmarkDao_Impl.this.bitmapConverter.toBitmap(_tmpFavicon)));
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the span finished even if building a Bookmark
                    // throws. Read spans never get an OK status.
                    _cursor.close();
                    if (_databaseSpan != null) {
                        _databaseSpan.finish();
                    }
                }
            }
        });
    }

    /**
     * No Room type converters are registered. BitmapConverter is called directly by this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
