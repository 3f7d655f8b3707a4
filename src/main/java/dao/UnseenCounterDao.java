package dao;

/** DAO of the `UnseenCounter` table; nothing in the app queries it yet. */
public interface UnseenCounterDao {
}
