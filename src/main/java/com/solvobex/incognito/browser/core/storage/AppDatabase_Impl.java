/*
 * Supplies AppDatabase's concrete Room behaviour: handing out DAOs, building the open helper that
 * creates, migrates and checks the schema, and setting up change tracking for the five tables. On
 * each open, Room compares the identity hash stored in room_master_table with the two hashes
 * passed to RoomOpenHelper. On upgrade, Room runs AppDatabase's migrations and then
 * onValidateSchema, and a mismatch makes the open fail with the expected and found definitions.
 * Callbacks registered in AppDatabase sit in mCallbacks and receive create, open and
 * destructive-migration events from the delegate. Each DAO is built once per database, on first
 * request.
 */
package com.solvobex.incognito.browser.core.storage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.bookmarks.BookmarkDao;
import app.bookmarks.BookmarkDao_Impl;
import app.download.dao.DownloadDao;
import app.download.dao.DownloadDaoImpl;
import dao.UnseenCounterDao;
import dao.UnseenCounterDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile means a DAO assigned under the lock is seen fully constructed by threads that read it
   * without the lock.
   */
  private volatile DownloadDao _downloadDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile UnseenCounterDao _unseenCounterDao;

  /**
   * The unlocked read is the fast path. The locked re-check stops two first callers from building
   * two DownloadDaoImpl objects, so both get the one stored.
   */
  @Override
  public DownloadDao getDownloadDao() {
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDaoImpl(this);
        }
        return _downloadDao;
      }
    }
  }

  /**
   * Same pattern as getDownloadDao, with its own field.
   */
  @Override
  public BookmarkDao getBookmarkDao() {
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  /**
   * Same pattern again. All three getters lock on this, so one DAO's first creation briefly blocks
   * the others' first creation.
   */
  @Override
  public UnseenCounterDao getUnseenCounterDao() {
    if (_unseenCounterDao != null) {
      return _unseenCounterDao;
    } else {
      synchronized(this) {
        if(_unseenCounterDao == null) {
          _unseenCounterDao = new UnseenCounterDao_Impl(this);
        }
        return _unseenCounterDao;
      }
    }
  }

  /**
   * Writes to the listed tables are reported to observers. Both maps are empty because the schema
   * has no FTS shadow tables or views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap _shadowTablesMap = new HashMap(0);
    HashMap _viewTables = new HashMap(0);
    // These five table names must match the tables created in createAllTables and dropped in
    // dropAllTables below. Adding a table means updating all three places as well as the checks
    // in onValidateSchema.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DownloadInfo","DownloadPiece","download_info_headers","bookmarks","UnseenCounter");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 12 is the target of AppDatabase's last migration, 11→12. A file at a lower version
    // reaches 12 through those migrations or the destructive fallback before onValidateSchema
    // runs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column, type and NOT NULL flag here must match the expectations built in
        // onValidateSchema. Otherwise the check there fails when the file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` TEXT NOT NULL, `dirPath` TEXT NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `description` TEXT, `mimeType` TEXT, `totalBytes` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isFfmpegdownloader` INTEGER NOT NULL, `isExternalDownloader` INTEGER NOT NULL, `title` TEXT, `thumbnailUrl` TEXT, `tmpFileName` TEXT, `formatid` TEXT, `numPieces` INTEGER NOT NULL, `statusCode` INTEGER NOT NULL, `unmeteredConnectionsOnly` INTEGER NOT NULL, `retry` INTEGER NOT NULL, `partialSupport` INTEGER NOT NULL, `statusMsg` TEXT, `dateAdded` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `hasMetadata` INTEGER NOT NULL, `userAgent` TEXT, `downloadedBytes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // pieceIndex together with infoId forms the key, so each download can have pieces 0, 1, 2
        // and so on, with each index once per download.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadPiece` (`pieceIndex` INTEGER NOT NULL, `infoId` TEXT NOT NULL, `size` INTEGER NOT NULL, `curBytes` INTEGER NOT NULL, `statusCode` INTEGER NOT NULL, `numFailed` INTEGER NOT NULL, `statusMsg` TEXT, `speed` INTEGER NOT NULL, PRIMARY KEY(`pieceIndex`, `infoId`), FOREIGN KEY(`infoId`) REFERENCES `DownloadInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexing the child column lets SQLite find a download's pieces without a full scan, both
        // for queries and when the cascade deletes them.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DownloadPiece_infoId` ON `DownloadPiece` (`infoId`)");
        // The AUTOINCREMENT id is the only key, so one download can carry several header rows,
        // even with the same name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_info_headers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `infoId` TEXT NOT NULL, `name` TEXT, `value` TEXT, FOREIGN KEY(`infoId`) REFERENCES `DownloadInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_info_headers_infoId` ON `download_info_headers` (`infoId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`url` TEXT NOT NULL, `title` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `favicon` BLOB, PRIMARY KEY(`url`))");
        // AUTOINCREMENT is not part of the comparison in onValidateSchema, which reads only
        // columns, types, NOT NULL, key positions, foreign keys and indices.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UnseenCounter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `count` INTEGER NOT NULL)");
        // Holds a single row, id 42, with the identity hash Room checks on every open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same string passed as the first extra argument to RoomOpenHelper below.
        // Both must change together whenever the schema changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f169bffdbaf47de13248a50142935dff')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table listed in onValidateSchema, then forwards the connection to each entry
        // of mCallbacks.
        _db.execSQL("DROP TABLE IF EXISTS `DownloadInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadPiece`");
        _db.execSQL("DROP TABLE IF EXISTS `download_info_headers`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        _db.execSQL("DROP TABLE IF EXISTS `UnseenCounter`");
        // mCallbacks is checked for null before each loop, so an instance with no callbacks is
        // accepted.
        // The size is read once, before iterating.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Room calls this once, after createAllTables, on a new file. Forwarding here is how
        // AppDatabase's create callback gets to set its ready flag.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored in mDatabase before anything else runs on it. Foreign keys are
        // then turned on, because SQLite keeps them off per connection by default. Without this,
        // the ON DELETE CASCADE on DownloadPiece and download_info_headers would not remove child
        // rows.
        AppDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Creates the tracker's per-connection state on this connection, so writes to the five
        // tables can reach observers. Callbacks then get a connection that already has foreign
        // keys on.
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before AppDatabase's migrations and removes the triggers Room adds to keep FTS
        // tables in sync, so none fire while tables are changed. With no FTS tables here, there is
        // normally nothing to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, NOT NULL, position in the primary key (0 means not
        // part of it), default value and origin. A null default leaves defaults out of the
        // comparison, so the DEFAULT 0 added by migrations 1→8 and 11→12 does not cause a
        // mismatch.
        final HashMap<String, TableInfo.Column> _columnsDownloadInfo = new HashMap<String, TableInfo.Column>(25);
        _columnsDownloadInfo.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDownloadInfo.put("dirPath", new TableInfo.Column("dirPath", "TEXT", true, 0, null, 1));
        _columnsDownloadInfo.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsDownloadInfo.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, 1));
        _columnsDownloadInfo.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("mimeType", new TableInfo.Column("mimeType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("totalBytes", new TableInfo.Column("totalBytes", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("isFfmpegdownloader", new TableInfo.Column("isFfmpegdownloader", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("isExternalDownloader", new TableInfo.Column("isExternalDownloader", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("tmpFileName", new TableInfo.Column("tmpFileName", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("formatid", new TableInfo.Column("formatid", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("numPieces", new TableInfo.Column("numPieces", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("unmeteredConnectionsOnly", new TableInfo.Column("unmeteredConnectionsOnly", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("retry", new TableInfo.Column("retry", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("partialSupport", new TableInfo.Column("partialSupport", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("statusMsg", new TableInfo.Column("statusMsg", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("visibility", new TableInfo.Column("visibility", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("hasMetadata", new TableInfo.Column("hasMetadata", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("userAgent", new TableInfo.Column("userAgent", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("downloadedBytes", new TableInfo.Column("downloadedBytes", "INTEGER", true, 0, null, 1));
        // DownloadInfo is the parent that the other two download tables reference, so it declares
        // no foreign keys or indices of its own.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadInfo = new TableInfo("DownloadInfo", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        // Reads the live file's actual definition of the table, to compare against the expected
        // one built just above.
        final TableInfo _existingDownloadInfo = TableInfo.read(_db, "DownloadInfo");
        // Checking stops at the first table that differs, so a failure message names only that one
        // table.
        if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadInfo(com.solvobex.incognito.browser.core.entity.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadPiece = new HashMap<String, TableInfo.Column>(8);
        // Positions 1 and 2 follow PRIMARY KEY(pieceIndex, infoId) in createAllTables. Swapping
        // them would fail the check on every file.
        _columnsDownloadPiece.put("pieceIndex", new TableInfo.Column("pieceIndex", "INTEGER", true, 1, null, 1));
        _columnsDownloadPiece.put("infoId", new TableInfo.Column("infoId", "TEXT", true, 2, null, 1));
        _columnsDownloadPiece.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("curBytes", new TableInfo.Column("curBytes", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("statusCode", new TableInfo.Column("statusCode", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("numFailed", new TableInfo.Column("numFailed", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("statusMsg", new TableInfo.Column("statusMsg", "TEXT", false, 0, null, 1));
        _columnsDownloadPiece.put("speed", new TableInfo.Column("speed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadPiece = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are parent table, ON DELETE action, ON UPDATE action, child columns and
        // parent columns, mirroring the clause in createAllTables.
        _foreignKeysDownloadPiece.add(new TableInfo.ForeignKey("DownloadInfo", "CASCADE", "NO ACTION",Arrays.asList("infoId"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDownloadPiece = new HashSet<TableInfo.Index>(1);
        // The index name and column must match the CREATE INDEX statement in createAllTables
        // exactly, since the name takes part in the comparison.
        _indicesDownloadPiece.add(new TableInfo.Index("index_DownloadPiece_infoId", false, Arrays.asList("infoId"), Arrays.asList("ASC")));
        final TableInfo _infoDownloadPiece = new TableInfo("DownloadPiece", _columnsDownloadPiece, _foreignKeysDownloadPiece, _indicesDownloadPiece);
        final TableInfo _existingDownloadPiece = TableInfo.read(_db, "DownloadPiece");
        if (!_infoDownloadPiece.equals(_existingDownloadPiece)) {
          return new RoomOpenHelper.ValidationResult(false, "DownloadPiece(com.solvobex.incognito.browser.core.entity.DownloadPiece).\n"
                  + " Expected:\n" + _infoDownloadPiece + "\n"
                  + " Found:\n" + _existingDownloadPiece);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadInfoHeaders = new HashMap<String, TableInfo.Column>(4);
        _columnsDownloadInfoHeaders.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDownloadInfoHeaders.put("infoId", new TableInfo.Column("infoId", "TEXT", true, 0, null, 1));
        _columnsDownloadInfoHeaders.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsDownloadInfoHeaders.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadInfoHeaders = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDownloadInfoHeaders.add(new TableInfo.ForeignKey("DownloadInfo", "CASCADE", "NO ACTION",Arrays.asList("infoId"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDownloadInfoHeaders = new HashSet<TableInfo.Index>(1);
        // Same naming rule as the DownloadPiece index: the name must match createAllTables
        // exactly.
        _indicesDownloadInfoHeaders.add(new TableInfo.Index("index_download_info_headers_infoId", false, Arrays.asList("infoId"), Arrays.asList("ASC")));
        final TableInfo _infoDownloadInfoHeaders = new TableInfo("download_info_headers", _columnsDownloadInfoHeaders, _foreignKeysDownloadInfoHeaders, _indicesDownloadInfoHeaders);
        final TableInfo _existingDownloadInfoHeaders = TableInfo.read(_db, "download_info_headers");
        if (!_infoDownloadInfoHeaders.equals(_existingDownloadInfoHeaders)) {
          return new RoomOpenHelper.ValidationResult(false, "download_info_headers(com.solvobex.incognito.browser.core.entity.DownloadInfoHeaders).\n"
                  + " Expected:\n" + _infoDownloadInfoHeaders + "\n"
                  + " Found:\n" + _existingDownloadInfoHeaders);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(4);
        // Keyed on url, so each URL has at most one bookmark row.
        _columnsBookmarks.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
        _columnsBookmarks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0, null, 1));
        // favicon is the only nullable column here, as in migration 8→9.
        _columnsBookmarks.put("favicon", new TableInfo.Column("favicon", "BLOB", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return new RoomOpenHelper.ValidationResult(false, "bookmarks(com.solvobex.incognito.browser.core.bookmarks.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        final HashMap<String, TableInfo.Column> _columnsUnseenCounter = new HashMap<String, TableInfo.Column>(2);
        _columnsUnseenCounter.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // count is NOT NULL here. A file reaching version 11 by migration 10→11 passes only if its
        // UnseenCounter matches this definition.
        _columnsUnseenCounter.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnseenCounter = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnseenCounter = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnseenCounter = new TableInfo("UnseenCounter", _columnsUnseenCounter, _foreignKeysUnseenCounter, _indicesUnseenCounter);
        final TableInfo _existingUnseenCounter = TableInfo.read(_db, "UnseenCounter");
        if (!_infoUnseenCounter.equals(_existingUnseenCounter)) {
          return new RoomOpenHelper.ValidationResult(false, "UnseenCounter(com.solvobex.incognito.browser.core.entity.UnseenCounter).\n"
                  + " Expected:\n" + _infoUnseenCounter + "\n"
                  + " Found:\n" + _existingUnseenCounter);
        }
        // Reached only when all five tables match. Room then carries on with the open and records
        // the current identity hash.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f169bffdbaf47de13248a50142935dff", "eabc2903b202d90a95eafb27847df26e");
    // Combines the database name from config with the delegate above, then lets the factory chosen
    // by the builder create the helper. No file is opened at this point.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /** Empties the five tables, children first, in one transaction. */
  @Override
  public void clearAllTables() {
    // Getting the writable database opens the file if needed, so any pending create or migration
    // runs before the deletes.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // The five deletes commit together or not at all. An exception skips setTransactionSuccessful,
    // and endTransaction then rolls everything back.
    beginTransaction();
    try {
      // Child rows go first, so DownloadInfo is emptied without relying on the ON DELETE CASCADE
      // to remove them.
      _db.execSQL("DELETE FROM `DownloadPiece`");
      _db.execSQL("DELETE FROM `download_info_headers`");
      _db.execSQL("DELETE FROM `DownloadInfo`");
      _db.execSQL("DELETE FROM `bookmarks`");
      _db.execSQL("DELETE FROM `UnseenCounter`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  /**
   * There are no auto-migrations, so upgrades use only the migrations added in AppDatabase.
   */
  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    return new ArrayList();
  }

  /**
   * With no auto-migrations, no migration specs are required from the builder.
   */
  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares as needed. Room
   * checks this map against the converters supplied to the builder.
   */
  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DownloadDao.class, DownloadDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UnseenCounterDao.class, UnseenCounterDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
