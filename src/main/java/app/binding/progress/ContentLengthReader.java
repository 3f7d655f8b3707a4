/*
 * Passes the connection's long length through, so bodies over 2 GB keep their true size. Reading
 * the header connects first if needed.
 */
package app.binding.progress;

import java.net.HttpURLConnection;

/**
 * The body length that a response announces, -1 when it names none.
 */
public final class ContentLengthReader {
    private ContentLengthReader() {
    }

    public static long read(HttpURLConnection connection) {
        return connection.getContentLengthLong();
    }
}
