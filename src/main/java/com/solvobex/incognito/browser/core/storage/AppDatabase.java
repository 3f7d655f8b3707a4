/*
 * Holds the single Room database for downloads, bookmarks and an unseen counter, reached only
 * through getInstance. The first call renames files left under the legacy name, builds the
 * database with hand-written migrations up to version 12, and then sets a ready flag. The flag is
 * set at once when the database file already exists. Otherwise Room's create callback sets it from
 * an io thread when Room first creates the file. Room opens the file lazily on first use, so that
 * callback runs after getInstance has stored the instance.
 */
package com.solvobex.incognito.browser.core.storage;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.bookmarks.BookmarkDao;
import app.download.dao.DownloadDao;
import dao.UnseenCounterDao;

import java.io.File;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Assigned once, under the class lock in getInstance. Every later call returns this same
     * object.
     */
    private static AppDatabase instance;

    // set to TRUE once the database is ready to use
    private final MutableLiveData<Boolean> readyState = new MutableLiveData<>();

    /**
     * Gives the create callback a way to set the flag on a given instance, by forwarding to the
     * private setReady.
     */
    static void markReady(AppDatabase db) {
        db.setReady();
    }

    /**
     * Builds the database but does not open it. Room chains migrations by version, so a file at
     * version 1 goes 1→8→9→10→11→12 and a file at 8 starts at 8→9. A version with no chain to 12,
     * such as 3, is dropped and recreated because of fallbackToDestructiveMigration.
     */
    private static AppDatabase createDatabase(Context appContext) {
        // The NOT NULL columns need DEFAULT 0 because SQLite cannot add a NOT NULL column to
        // existing rows without a default. The TEXT columns stay nullable and start as NULL.
        Migration migration_1_8 = new Migration(1, 8) {
            @Override
            public void migrate(SupportSQLiteDatabase db) {
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN progress INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN isFfmpegdownloader INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN isExternalDownloader INTEGER NOT NULL DEFAULT 0");
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN title TEXT");
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN thumbnailUrl TEXT");
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN tmpFileName TEXT");
                db.execSQL("ALTER TABLE DownloadInfo ADD COLUMN formatid TEXT");
            }
        };

        // IF EXISTS keeps this step from failing on files that never had a UserAgent table.
        Migration migration_9_10 = new Migration(9, 10) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS UserAgent");

            }
        };
        // Matches the bookmarks definition in AppDatabase_Impl's createAllTables, which the schema
        // check after migration compares against. IF NOT EXISTS lets the step pass on a file that
        // already has the table.
        Migration migration_8_9 = new Migration(8, 9) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                database.execSQL("CREATE TABLE IF NOT EXISTS bookmarks "
                        + "(" +
                        "url TEXT PRIMARY KEY NOT NULL," +
                        "title TEXT NOT NULL," +
                        "dateAdded INTEGER NOT NULL," +
                        "favicon BLOB" +
                        ")"
                );
            }
        };
        // Adds the table behind getUnseenCounterDao for files coming from version 10.
        Migration migration_10_11 = new Migration(10, 11) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                database.execSQL("CREATE TABLE IF NOT EXISTS UnseenCounter "
                        + "(" +
                        "id INTEGER PRIMARY KEY NOT NULL, " +
                        "count INTEGET NOT NULL" +
                        ")"
                );
            }
        };

        // DEFAULT 0 gives every row carried over from version 11 a downloadedBytes of zero.
        Migration migration_11_12 = new Migration(11, 12) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {

                database.execSQL("ALTER TABLE "
                        + "DownloadInfo"
                        + " ADD COLUMN "
                        + "downloadedBytes"
                        + " INTEGER DEFAULT 0 NOT NULL"
                );
            }
        };

        return Room
                .databaseBuilder(appContext, AppDatabase.class, "incognito_downloader.db")
                .addCallback(
                        new RoomDatabase.Callback() {
                            // The callback is built before the instance exists, so it looks the
                            // singleton up again through getInstance instead of capturing it.
                            static private void markInstanceReady(
                                    Context context) {
                                markReady(getInstance(context));
                            }

                            // Room calls this only when it creates a new file, which is the case
                            // markReadyIfExists cannot see. The flag is then set away from the
                            // thread that opened the database.
                            @Override
                            public void onCreate(SupportSQLiteDatabase db) {
                                super.onCreate(db);

                                // mark the instance as ready asynchronously
                                Completable.fromAction(() -> markInstanceReady(appContext)).subscribeOn(Schedulers.io()).subscribe();
                            }
                        })
                .addMigrations(migration_1_8)
                .addMigrations(migration_8_9)
                .addMigrations(migration_9_10)
                .addMigrations(migration_10_11)
                .addMigrations(migration_11_12)
                .fallbackToDestructiveMigration()
                .build();
    }


    /**
     * Double-checked locking. The outer null test skips the lock after the first call, and the
     * inner test stops two racing callers from each building a database. The rename must come
     * before the build and the existence check, because the check looks for the new file name.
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


    /**
     * postValue lets any thread set the flag, because LiveData delivers the value on the main
     * thread. The flag is only ever set to TRUE.
     */
    private void setReady() {
        readyState.postValue(Boolean.TRUE);
    }


    private void markReadyIfExists(Context context) {
        // Room.build does not create the file, so this is true only for data from an earlier run,
        // including files renamed from the legacy name a moment before.
        if (context.getDatabasePath("incognito_downloader.db").exists()) {
            setReady();
        }
    }

    public abstract DownloadDao getDownloadDao();
    public abstract BookmarkDao getBookmarkDao();
    public abstract UnseenCounterDao getUnseenCounterDao();

    // rename database files from the old name
    private static void renameLegacyDatabase(Context context) {
        // Nothing is renamed unless the main legacy file itself exists.
        var availablePath = context.getDatabasePath("tachibana_downloader.db");

        if (!availablePath.exists())
            return;

        // Matches every sibling whose name contains the legacy name, so companion files keep their
        // suffix. For example, tachibana_downloader.db-wal becomes incognito_downloader.db-wal.
        for (var file : availablePath.getParentFile().listFiles()) {
            var filename = file.getName();
            if (filename.contains("tachibana_downloader.db")) {
                var newname = filename.replace("tachibana_downloader.db", "incognito_downloader.db");
                file.renameTo(new File(availablePath.getParentFile().getAbsolutePath(), newname));
            }
        }
    }
}
