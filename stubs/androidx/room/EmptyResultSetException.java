package androidx.room;

/** Stand-in for the exception of androidx.room:room-rxjava2 (not on Maven Central): a Single query found no row. */
public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
