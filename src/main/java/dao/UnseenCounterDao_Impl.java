/*
 * Holds the database for an empty DAO; it declares no queries, so it needs no type converters.
 */
package dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

public final class UnseenCounterDao_Impl implements UnseenCounterDao {
    private final RoomDatabase __db;

    public UnseenCounterDao_Impl(RoomDatabase database) {
        this.__db = database;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
