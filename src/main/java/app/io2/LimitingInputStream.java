/*
 * Wraps a stream so that after mark(n), at most n more bytes can be read or skipped until reset.
 */
package app.io2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Keeps reads within the limit given to mark(); Integer.MIN_VALUE means no mark is set.
public class LimitingInputStream extends FilterInputStream {

    /**
     * Bytes still allowed since the last mark, counted down by consumeLimit.
     */
    private int markLimit = Integer.MIN_VALUE;

    public LimitingInputStream(InputStream inputStream) {
        super(inputStream);
    }

    private long clampToLimit(long requested) {
        // Returns -1 once the limit is used up, and otherwise the request capped at what remains:
        // after mark(10), a read of 50 asks the wrapped stream for 10.
        return this.markLimit == 0 ? -1L : (this.markLimit == Integer.MIN_VALUE || requested <= ((long) this.markLimit)) ? requested : this.markLimit;
    }

    private void consumeLimit(long consumed) {
        // End of stream (-1) uses up nothing, and nothing is counted when no mark is set.
        if (this.markLimit == Integer.MIN_VALUE || consumed == -1) {
            return;
        }
        this.markLimit = (int) (this.markLimit - consumed);
    }

    @Override
    public int available() throws IOException {
        int available = super.available();
        return this.markLimit == Integer.MIN_VALUE ? available : Math.min(this.markLimit, available);
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.markLimit = readLimit;
    }

    @Override
    public int read() throws IOException {
        if (clampToLimit(1L) == -1) {
            return -1;
        }
        int read = super.read();
        consumeLimit(1L);
        return read;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        // Clears the limit, so reads after reset are unbounded until the next mark.
        this.markLimit = Integer.MIN_VALUE;
    }

    @Override
    public long skip(long n) throws IOException {
        long allowed = clampToLimit(n);
        if (allowed == -1) {
            // At the limit, skip reports 0 bytes rather than -1.
            return 0L;
        }
        long skipped = super.skip(allowed);
        consumeLimit(skipped);
        return skipped;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int allowed = (int) clampToLimit(len);
        if (allowed == -1) {
            return -1;
        }
        int read = super.read(b, off, allowed);
        consumeLimit(read);
        return read;
    }
}
