/*
 * Static stream helpers. copy moves data through a 4096-byte buffer until read reports end of
 * stream, and readBytes gathers a whole stream into memory through copy. readFullyAt repeats reads
 * because one read may return fewer bytes than asked. Only closeQuietly closes anything; the other
 * helpers leave the streams they are given open.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class IoUtils {
    private static int BUFFER_SIZE = 4096;

    /** Closes and ignores a failure to close; null is left alone. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        final byte[] buffer = new byte[IoUtils.BUFFER_SIZE];
        while (true) {
            int count = in.read(buffer, 0, IoUtils.BUFFER_SIZE);
            if (count < 0) {
                break;
            }

            out.write(buffer, 0, count);
        }
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copy(inputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public static int readFully(InputStream stream, byte[] data) throws IOException {
        return readFullyAt(stream, data, 0, data.length);
    }

    /**
     * Returns fewer than len only when the stream ends first: for a 10-byte stream and a len of
     * 16, it fills data[start] through data[start+9] and returns 10.
     */
    public static int readFullyAt(InputStream stream, byte[] data, int start, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int count = stream.read(data, start + total, len - total);
            if (count < 0) {
                break;
            }

            total += count;
        }

        return total;
    }
}
