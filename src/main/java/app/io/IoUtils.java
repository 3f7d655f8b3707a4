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

    /**
     * Copies until end of stream in 4096-byte chunks. Neither stream is closed here.
     */
    public static void copy(InputStream stream, OutputStream stream2) throws IOException {
        final byte[] buffer = new byte[IoUtils.BUFFER_SIZE];
        while (true) {
            int readed = stream.read(buffer, 0, IoUtils.BUFFER_SIZE);
            // Only a negative count means end of stream; a zero-length read just loops again.
            if (readed < 0) {
                break;
            }

            stream2.write(buffer, 0, readed);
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
     * Loops because one read may return fewer bytes than asked. Returns the count actually read,
     * which is below len only when the stream ended first.
     */
    public static int readFullyAt(InputStream stream, byte[] data, int start, int len) throws IOException {
        int readed = 0;
        while (readed < len) {
            int reed = stream.read(data, start + readed, len - readed);
            if (reed < 0) {
                break;
            }

            readed += reed;
        }

        return readed;
    }
}
