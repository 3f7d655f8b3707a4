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
import app.download.dao.DownloadDaoBase;
import app.download.dao.DownloadDaoImpl;
import dao.UnseenCounterDao;
import dao.UnseenCounterDao_Impl;

import o0.g_2;
import o0.r_2;
import o0.t_2;

import s0.h_2;

/**
 * Concrete database. It keeps at most one instance of each DAO and holds the version-12 schema:
 * the SQL that creates it and the check that an opened file matches it.
 */
public final class AppDatabase_Impl extends AppDatabase {
  private volatile DownloadDaoBase _downloadDao;

  private volatile BookmarkDao _bookmarkDao;

  private volatile UnseenCounterDao _unseenCounterDao;

  /**
   * The field is volatile, so a DAO published by one thread is seen fully built by another. The
   * second null check under the lock on this keeps two threads from each creating one. The other
   * two getters follow the same rule.
   */
  @Override
  public DownloadDaoBase getDownloadDao() {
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

  @Override
  protected androidx.room.d_2 g() {
    HashMap _shadowTablesMap = new HashMap(0);
    HashMap _viewTables = new HashMap(0);
    // These five table names must match the tables created in a and dropped in b below. Adding a
    // table means updating all three places as well as the checks in g.
    return new androidx.room.d_2(this, _shadowTablesMap, _viewTables, "DownloadInfo","DownloadPiece","download_info_headers","bookmarks","UnseenCounter");
  }

  @Override
  protected h_2 h(g_2 config) {
    // 12 is the schema version. It has to equal the target of the last migration registered in
    // AppDatabase, which is 11 to 12.
    final t_2 _openCallback = new t_2(config, new t_2.b_2(12) {
      @Override
      public void a(s0.g_2 _db) {
        // Every column, type and NOT NULL flag here must match the expectations built in g.
        // Otherwise the check there fails when the file is opened.
        _db.D("CREATE TABLE IF NOT EXISTS `DownloadInfo` (`id` TEXT NOT NULL, `dirPath` TEXT NOT NULL, `url` TEXT NOT NULL, `fileName` TEXT NOT NULL, `description` TEXT, `mimeType` TEXT, `totalBytes` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `isFfmpegdownloader` INTEGER NOT NULL, `isExternalDownloader` INTEGER NOT NULL, `title` TEXT, `thumbnailUrl` TEXT, `tmpFileName` TEXT, `formatid` TEXT, `numPieces` INTEGER NOT NULL, `statusCode` INTEGER NOT NULL, `unmeteredConnectionsOnly` INTEGER NOT NULL, `retry` INTEGER NOT NULL, `partialSupport` INTEGER NOT NULL, `statusMsg` TEXT, `dateAdded` INTEGER NOT NULL, `visibility` INTEGER NOT NULL, `hasMetadata` INTEGER NOT NULL, `userAgent` TEXT, `downloadedBytes` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.D("CREATE TABLE IF NOT EXISTS `DownloadPiece` (`pieceIndex` INTEGER NOT NULL, `infoId` TEXT NOT NULL, `size` INTEGER NOT NULL, `curBytes` INTEGER NOT NULL, `statusCode` INTEGER NOT NULL, `numFailed` INTEGER NOT NULL, `statusMsg` TEXT, `speed` INTEGER NOT NULL, PRIMARY KEY(`pieceIndex`, `infoId`), FOREIGN KEY(`infoId`) REFERENCES `DownloadInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.D("CREATE INDEX IF NOT EXISTS `index_DownloadPiece_infoId` ON `DownloadPiece` (`infoId`)");
        _db.D("CREATE TABLE IF NOT EXISTS `download_info_headers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `infoId` TEXT NOT NULL, `name` TEXT, `value` TEXT, FOREIGN KEY(`infoId`) REFERENCES `DownloadInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.D("CREATE INDEX IF NOT EXISTS `index_download_info_headers_infoId` ON `download_info_headers` (`infoId`)");
        _db.D("CREATE TABLE IF NOT EXISTS `bookmarks` (`url` TEXT NOT NULL, `title` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `favicon` BLOB, PRIMARY KEY(`url`))");
        _db.D("CREATE TABLE IF NOT EXISTS `UnseenCounter` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `count` INTEGER NOT NULL)");
        _db.D("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash stored here is the same string passed as the first extra argument to t_2 below.
        // Both must change together whenever the schema changes.
        _db.D("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f169bffdbaf47de13248a50142935dff')");
      }

      @Override
      public void b(s0.g_2 _db) {
        // Drops every table listed in g, then forwards the connection to each entry of h.
        _db.D("DROP TABLE IF EXISTS `DownloadInfo`");
        _db.D("DROP TABLE IF EXISTS `DownloadPiece`");
        _db.D("DROP TABLE IF EXISTS `download_info_headers`");
        _db.D("DROP TABLE IF EXISTS `bookmarks`");
        _db.D("DROP TABLE IF EXISTS `UnseenCounter`");
        // h is checked for null before each loop, so an instance with no entries in h is accepted.
        // The size is read once, before iterating.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(s0.g_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(s0.g_2 _db) {
        // The connection is stored in a before anything else runs on it. Foreign keys are then
        // turned on, because SQLite keeps them off per connection by default. Without this, the ON
        // DELETE CASCADE on DownloadPiece and download_info_headers would not remove child rows.
        AppDatabase_Impl.this.a = _db;
        _db.D("PRAGMA foreign_keys = ON");
        AppDatabase_Impl.this.w(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(s0.g_2 _db) {
      }

      @Override
      public void f(s0.g_2 _db) {
        q0.b_2.a(_db);
      }

      @Override
      public t_2.c_2 g(s0.g_2 _db) {
        // The expected layout of each table is compared with what the opened file actually holds.
        // The first mismatch returns false with both descriptions, and the tables after it are not
        // checked. Each map's initial size (25, 8, 4, 4, 2) equals that table's column count.
        final HashMap<String, q0.f_2.a_2> _columnsDownloadInfo = new HashMap<String, q0.f_2.a_2>(25);
        // The third argument is true for NOT NULL columns. The fourth is the column's position in
        // the primary key, or 0 when the column is not part of it. For example, DownloadPiece uses
        // 1 for pieceIndex and 2 for infoId, matching PRIMARY KEY(pieceIndex, infoId).
        _columnsDownloadInfo.put("id", new q0.f_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsDownloadInfo.put("dirPath", new q0.f_2.a_2("dirPath", "TEXT", true, 0, null, 1));
        _columnsDownloadInfo.put("url", new q0.f_2.a_2("url", "TEXT", true, 0, null, 1));
        _columnsDownloadInfo.put("fileName", new q0.f_2.a_2("fileName", "TEXT", true, 0, null, 1));
        _columnsDownloadInfo.put("description", new q0.f_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("mimeType", new q0.f_2.a_2("mimeType", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("totalBytes", new q0.f_2.a_2("totalBytes", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("progress", new q0.f_2.a_2("progress", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("isFfmpegdownloader", new q0.f_2.a_2("isFfmpegdownloader", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("isExternalDownloader", new q0.f_2.a_2("isExternalDownloader", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("title", new q0.f_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("thumbnailUrl", new q0.f_2.a_2("thumbnailUrl", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("tmpFileName", new q0.f_2.a_2("tmpFileName", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("formatid", new q0.f_2.a_2("formatid", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("numPieces", new q0.f_2.a_2("numPieces", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("statusCode", new q0.f_2.a_2("statusCode", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("unmeteredConnectionsOnly", new q0.f_2.a_2("unmeteredConnectionsOnly", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("retry", new q0.f_2.a_2("retry", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("partialSupport", new q0.f_2.a_2("partialSupport", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("statusMsg", new q0.f_2.a_2("statusMsg", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("dateAdded", new q0.f_2.a_2("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("visibility", new q0.f_2.a_2("visibility", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("hasMetadata", new q0.f_2.a_2("hasMetadata", "INTEGER", true, 0, null, 1));
        _columnsDownloadInfo.put("userAgent", new q0.f_2.a_2("userAgent", "TEXT", false, 0, null, 1));
        _columnsDownloadInfo.put("downloadedBytes", new q0.f_2.a_2("downloadedBytes", "INTEGER", true, 0, null, 1));
        final HashSet<q0.f_2.c_2> _foreignKeysDownloadInfo = new HashSet<q0.f_2.c_2>(0);
        final HashSet<q0.f_2.e_2> _indicesDownloadInfo = new HashSet<q0.f_2.e_2>(0);
        final q0.f_2 _infoDownloadInfo = new q0.f_2("DownloadInfo", _columnsDownloadInfo, _foreignKeysDownloadInfo, _indicesDownloadInfo);
        final q0.f_2 _existingDownloadInfo = q0.f_2.a(_db, "DownloadInfo");
        if (!_infoDownloadInfo.equals(_existingDownloadInfo)) {
          return new t_2.c_2(false, "DownloadInfo(com.solvobex.incognito.browser.core.entity.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownloadInfo + "\n"
                  + " Found:\n" + _existingDownloadInfo);
        }
        final HashMap<String, q0.f_2.a_2> _columnsDownloadPiece = new HashMap<String, q0.f_2.a_2>(8);
        _columnsDownloadPiece.put("pieceIndex", new q0.f_2.a_2("pieceIndex", "INTEGER", true, 1, null, 1));
        _columnsDownloadPiece.put("infoId", new q0.f_2.a_2("infoId", "TEXT", true, 2, null, 1));
        _columnsDownloadPiece.put("size", new q0.f_2.a_2("size", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("curBytes", new q0.f_2.a_2("curBytes", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("statusCode", new q0.f_2.a_2("statusCode", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("numFailed", new q0.f_2.a_2("numFailed", "INTEGER", true, 0, null, 1));
        _columnsDownloadPiece.put("statusMsg", new q0.f_2.a_2("statusMsg", "TEXT", false, 0, null, 1));
        _columnsDownloadPiece.put("speed", new q0.f_2.a_2("speed", "INTEGER", true, 0, null, 1));
        final HashSet<q0.f_2.c_2> _foreignKeysDownloadPiece = new HashSet<q0.f_2.c_2>(1);
        // References DownloadInfo.id from infoId. CASCADE and NO ACTION mirror the ON DELETE
        // CASCADE and ON UPDATE NO ACTION clauses in the CREATE TABLE statement.
        _foreignKeysDownloadPiece.add(new q0.f_2.c_2("DownloadInfo", "CASCADE", "NO ACTION",Arrays.asList("infoId"),Arrays.asList("id")));
        final HashSet<q0.f_2.e_2> _indicesDownloadPiece = new HashSet<q0.f_2.e_2>(1);
        // The index name and column must match the CREATE INDEX statement in a exactly, since the
        // name takes part in the comparison.
        _indicesDownloadPiece.add(new q0.f_2.e_2("index_DownloadPiece_infoId", false, Arrays.asList("infoId"), Arrays.asList("ASC")));
        final q0.f_2 _infoDownloadPiece = new q0.f_2("DownloadPiece", _columnsDownloadPiece, _foreignKeysDownloadPiece, _indicesDownloadPiece);
        final q0.f_2 _existingDownloadPiece = q0.f_2.a(_db, "DownloadPiece");
        if (!_infoDownloadPiece.equals(_existingDownloadPiece)) {
          return new t_2.c_2(false, "DownloadPiece(com.solvobex.incognito.browser.core.entity.DownloadPiece).\n"
                  + " Expected:\n" + _infoDownloadPiece + "\n"
                  + " Found:\n" + _existingDownloadPiece);
        }
        final HashMap<String, q0.f_2.a_2> _columnsDownloadInfoHeaders = new HashMap<String, q0.f_2.a_2>(4);
        _columnsDownloadInfoHeaders.put("id", new q0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDownloadInfoHeaders.put("infoId", new q0.f_2.a_2("infoId", "TEXT", true, 0, null, 1));
        _columnsDownloadInfoHeaders.put("name", new q0.f_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsDownloadInfoHeaders.put("value", new q0.f_2.a_2("value", "TEXT", false, 0, null, 1));
        final HashSet<q0.f_2.c_2> _foreignKeysDownloadInfoHeaders = new HashSet<q0.f_2.c_2>(1);
        _foreignKeysDownloadInfoHeaders.add(new q0.f_2.c_2("DownloadInfo", "CASCADE", "NO ACTION",Arrays.asList("infoId"),Arrays.asList("id")));
        final HashSet<q0.f_2.e_2> _indicesDownloadInfoHeaders = new HashSet<q0.f_2.e_2>(1);
        _indicesDownloadInfoHeaders.add(new q0.f_2.e_2("index_download_info_headers_infoId", false, Arrays.asList("infoId"), Arrays.asList("ASC")));
        final q0.f_2 _infoDownloadInfoHeaders = new q0.f_2("download_info_headers", _columnsDownloadInfoHeaders, _foreignKeysDownloadInfoHeaders, _indicesDownloadInfoHeaders);
        final q0.f_2 _existingDownloadInfoHeaders = q0.f_2.a(_db, "download_info_headers");
        if (!_infoDownloadInfoHeaders.equals(_existingDownloadInfoHeaders)) {
          return new t_2.c_2(false, "download_info_headers(com.solvobex.incognito.browser.core.entity.DownloadInfoHeaders).\n"
                  + " Expected:\n" + _infoDownloadInfoHeaders + "\n"
                  + " Found:\n" + _existingDownloadInfoHeaders);
        }
        final HashMap<String, q0.f_2.a_2> _columnsBookmarks = new HashMap<String, q0.f_2.a_2>(4);
        _columnsBookmarks.put("url", new q0.f_2.a_2("url", "TEXT", true, 1, null, 1));
        _columnsBookmarks.put("title", new q0.f_2.a_2("title", "TEXT", true, 0, null, 1));
        _columnsBookmarks.put("dateAdded", new q0.f_2.a_2("dateAdded", "INTEGER", true, 0, null, 1));
        _columnsBookmarks.put("favicon", new q0.f_2.a_2("favicon", "BLOB", false, 0, null, 1));
        final HashSet<q0.f_2.c_2> _foreignKeysBookmarks = new HashSet<q0.f_2.c_2>(0);
        final HashSet<q0.f_2.e_2> _indicesBookmarks = new HashSet<q0.f_2.e_2>(0);
        final q0.f_2 _infoBookmarks = new q0.f_2("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final q0.f_2 _existingBookmarks = q0.f_2.a(_db, "bookmarks");
        if (!_infoBookmarks.equals(_existingBookmarks)) {
          return new t_2.c_2(false, "bookmarks(com.solvobex.incognito.browser.core.bookmarks.BookmarkEntity).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        final HashMap<String, q0.f_2.a_2> _columnsUnseenCounter = new HashMap<String, q0.f_2.a_2>(2);
        _columnsUnseenCounter.put("id", new q0.f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsUnseenCounter.put("count", new q0.f_2.a_2("count", "INTEGER", true, 0, null, 1));
        final HashSet<q0.f_2.c_2> _foreignKeysUnseenCounter = new HashSet<q0.f_2.c_2>(0);
        final HashSet<q0.f_2.e_2> _indicesUnseenCounter = new HashSet<q0.f_2.e_2>(0);
        final q0.f_2 _infoUnseenCounter = new q0.f_2("UnseenCounter", _columnsUnseenCounter, _foreignKeysUnseenCounter, _indicesUnseenCounter);
        final q0.f_2 _existingUnseenCounter = q0.f_2.a(_db, "UnseenCounter");
        if (!_infoUnseenCounter.equals(_existingUnseenCounter)) {
          return new t_2.c_2(false, "UnseenCounter(com.solvobex.incognito.browser.core.entity.UnseenCounter).\n"
                  + " Expected:\n" + _infoUnseenCounter + "\n"
                  + " Found:\n" + _existingUnseenCounter);
        }
        // Reached only when all five tables match their expected layout.
        return new t_2.c_2(true, null);
      }
    }, "f169bffdbaf47de13248a50142935dff", "eabc2903b202d90a95eafb27847df26e");
    // The open callback built above is attached here, so its creation, drop, open and check steps
    // all run through the helper this returns.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a).d(config.b).c(_openCallback).b();
    final h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List j(Map autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public Set p() {
    return new HashSet();
  }

  @Override
  protected Map q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO interface is mapped to the converter list supplied by its own implementation, so
    // converters are declared in one place per DAO.
    _typeConvertersMap.put(DownloadDaoBase.class, DownloadDaoImpl.emptyList());
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.emptyList());
    _typeConvertersMap.put(UnseenCounterDao.class, UnseenCounterDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
