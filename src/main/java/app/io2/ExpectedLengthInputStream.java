/*
 * Wraps a stream so that reaching its end before a promised byte count raises an IOException
 * instead of a silent short read.
 */
package app.io2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ExpectedLengthInputStream extends FilterInputStream {

    private final long expectedLength;
    private int bytesRead;

    private ExpectedLengthInputStream(InputStream inputStream, long expectedLength) {
        super(inputStream);
        this.expectedLength = expectedLength;
    }

    // Counts bytes read and fails at end of stream if fewer than expected arrived.
    private int onBytesRead(int read) throws IOException {
        // With 100 bytes expected and a stream that ends after 60, the -1 read finds 40 missing
        // and throws. Reading more than expected is not an error.
        if (read >= 0) {
            this.bytesRead += read;
        } else if (this.expectedLength - this.bytesRead > 0) {
            throw new IOException("Failed to read all expected data, expected: " + this.expectedLength + ", but read: " + this.bytesRead);
        }
        return read;
    }

    public static InputStream wrap(InputStream inputStream, long expectedLength) {
        return new ExpectedLengthInputStream(inputStream, expectedLength);
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports at least the bytes still expected, even when the wrapped stream has fewer ready.
        return (int) Math.max(this.expectedLength - this.bytesRead, this.in.available());
    }

    @Override
    public synchronized int read() throws IOException {
        int read = super.read();
        // Counts a single-byte read as 1, or passes -1 at end of stream so the length check runs.
        onBytesRead(read >= 0 ? 1 : -1);
        return read;
    }

    @Override
    public int read(byte[] b) throws IOException {
        // Goes through the three-argument read so each byte is counted once.
        return read(b, 0, b.length);
    }

    @Override
    public synchronized int read(byte[] b, int off, int len) throws IOException {
        return onBytesRead(super.read(b, off, len));
    }
}
