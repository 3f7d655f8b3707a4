package com.solvobex.incognito.browser.core.storage;

import android.content.Context;

import androidx.lifecycle.G_2;

import app.bookmarks.BookmarkDao;
import app.download.dao.DownloadDaoBase;
import dao.UnseenCounterDao;

import java.io.File;

import o0.q_2;
import o0.r_2;

import s0.g_2;

/**
 * Single shared database for downloads, bookmarks and the unseen counter. readyState is set to
 * TRUE either at first access, when the file is already on disk, or later by the callback
 * registered in createDatabase.
 */
public abstract class AppDatabase extends r_2 {

    private static AppDatabase instance;

    // set to TRUE once the database is ready to use
    private final G_2<Boolean> readyState = new G_2<>();

    /**
     * The callback in createDatabase only has a Context, so it goes through here to reach the
     * instance.
     */
    static void markReady(AppDatabase db) {
        db.setReady();
    }

    private static AppDatabase createDatabase(Context appContext) {
        // Migrations run in a chain from 1 through 8, 9, 10 and 11 up to 12. SQLite rejects ADD
        // COLUMN ... NOT NULL without a non-null default, so each such column carries DEFAULT 0
        // and existing rows read it as 0.
        p0.b_2 migration_1_8 = new p0.b_2(1, 8) {
            @Override
            public void a(g_2 db) {
                db.D("ALTER TABLE DownloadInfo ADD COLUMN progress INTEGER NOT NULL DEFAULT 0");
                db.D("ALTER TABLE DownloadInfo ADD COLUMN isFfmpegdownloader INTEGER NOT NULL DEFAULT 0");
                db.D("ALTER TABLE DownloadInfo ADD COLUMN isExternalDownloader INTEGER NOT NULL DEFAULT 0");
                // Nullable text columns need no default, and existing rows get NULL.
                db.D("ALTER TABLE DownloadInfo ADD COLUMN title TEXT");
                db.D("ALTER TABLE DownloadInfo ADD COLUMN thumbnailUrl TEXT");
                db.D("ALTER TABLE DownloadInfo ADD COLUMN tmpFileName TEXT");
                db.D("ALTER TABLE DownloadInfo ADD COLUMN formatid TEXT");
            }
        };

        p0.b_2 migration_9_10 = new p0.b_2(9, 10) {
            @Override
            public void a(g_2 database) {
                // IF EXISTS keeps this step from failing on a file that never had the table.
                database.D("DROP TABLE IF EXISTS UserAgent");

            }
        };
        p0.b_2 migration_8_9 = new p0.b_2(8, 9) {
            @Override
            public void a(g_2 database) {

                database.D("CREATE TABLE IF NOT EXISTS bookmarks "
                        + "(" +
                        "url TEXT PRIMARY KEY NOT NULL," +
                        "title TEXT NOT NULL," +
                        "dateAdded INTEGER NOT NULL," +
                        "favicon BLOB" +
                        ")"
                );
            }
        };
        p0.b_2 migration_10_11 = new p0.b_2(10, 11) {
            @Override
            public void a(g_2 database) {

                database.D("CREATE TABLE IF NOT EXISTS UnseenCounter "
                        + "(" +
                        "id INTEGER PRIMARY KEY NOT NULL, " +
                        "count INTEGET NOT NULL" +
                        ")"
                );
            }
        };

        p0.b_2 migration_11_12 = new p0.b_2(11, 12) {
            @Override
            public void a(g_2 database) {

                database.D("ALTER TABLE "
                        + "DownloadInfo"
                        + " ADD COLUMN "
                        + "downloadedBytes"
                        + " INTEGER DEFAULT 0 NOT NULL"
                );
            }
        };

        // This file name must match the name checked in markReadyIfExists and the rename target in
        // renameLegacyDatabase.
        return q_2
                .a(appContext, AppDatabase.class, "incognito_downloader.db")
                .a(
                        new r_2.b_2() {
                            static private void markInstanceReady(
                                    Context context) {
                                markReady(getInstance(context));
                            }

                            @Override
                            public void a(g_2 db) {
                                // markInstanceReady goes back through getInstance. If it ran
                                // before getInstance had assigned instance, instance would still
                                // be null and a second database would be built.
                                super.a(db);

                                // mark the instance as ready asynchronously
                                c5.b_2.b(() -> markInstanceReady(appContext)).e(x5.a_2.b()).c();
                            }
                        })
                .b(migration_1_8)
                .b(migration_8_9)
                .b(migration_9_10)
                .b(migration_10_11)
                .b(migration_11_12)
                .e()
                .d();
    }


    /**
     * The first call renames legacy files, builds the database with the application context and
     * may mark it ready. Later calls return the same object.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // need to be done before AppDatabase is created.
                    renameLegacyDatabase(context);

                    // Use application context to prevent leaking
                    instance = createDatabase(context.getApplicationContext());

                    // mark ready right away if the database file already exists
                    instance.markReadyIfExists(context.getApplicationContext());

                }
            }
        }

        return instance;
    }


    private void setReady() {
        readyState.l(Boolean.TRUE);
    }


    private void markReadyIfExists(Context context) {
        // If the file is absent here, readyState stays unset until the callback in createDatabase
        // sets it.
        if (context.getDatabasePath("incognito_downloader.db").exists()) {
            setReady();
        }
    }

    public abstract DownloadDaoBase getDownloadDao();
    public abstract BookmarkDao getBookmarkDao();
    public abstract UnseenCounterDao getUnseenCounterDao();

    // rename database files from the old name
    private static void renameLegacyDatabase(Context context) {
        // Only the main file's existence gates the rename. The loop then moves every sibling whose
        // name contains the old name. For example, tachibana_downloader.db-wal becomes
        // incognito_downloader.db-wal, so journal files follow the main file.
        var availablePath = context.getDatabasePath("tachibana_downloader.db");

        if (!availablePath.exists())
            return;

        for (var file : availablePath.getParentFile().listFiles()) {
            var filename = file.getName();
            if (filename.contains("tachibana_downloader.db")) {
                var newname = filename.replace("tachibana_downloader.db", "incognito_downloader.db");
                file.renameTo(new File(availablePath.getParentFile().getAbsolutePath(), newname));
            }
        }
    }
}
