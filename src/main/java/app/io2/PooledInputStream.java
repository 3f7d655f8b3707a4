/*
 * Wraps another stream and records the last IOException that a read or skip call on it threw, so
 * callers can check getException after another layer has swallowed the failure. Instances are
 * reused: obtain takes one from a shared queue or creates one and attaches the stream, and recycle
 * clears it and returns it.
 */
package app.io2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

// Remembers the last IOException thrown by the wrapped stream; instances are pooled.
public final class PooledInputStream extends InputStream {

    /**
     * Shared between callers; every poll and offer is done while holding its lock.
     */
    private static final Queue POOL = Util.createQueue(0);
    private IOException exception;
    private InputStream stream;

    PooledInputStream() {
    }

    public static PooledInputStream obtain(InputStream inputStream) {
        PooledInputStream pooledInputStream;
        synchronized (POOL) {
            pooledInputStream = (PooledInputStream) POOL.poll();
        }
        if (pooledInputStream == null) {
            pooledInputStream = new PooledInputStream();
        }
        pooledInputStream.setStream(inputStream);
        return pooledInputStream;
    }

    /**
     * After recycle the instance belongs to the pool. Its stream is null, so later calls throw
     * NullPointerException, and clearing the exception keeps an old failure from reaching the next
     * user.
     */
    public void recycle() {
        this.exception = null;
        this.stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }

    void setStream(InputStream inputStream) {
        this.stream = inputStream;
    }

    public IOException getException() {
        return this.exception;
    }

    @Override
    public int available() throws IOException {
        // Only read and skip record exceptions. Failures from available, close, mark and reset
        // pass through unrecorded.
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        // Closes only the wrapped stream; returning the instance to the pool still needs recycle.
        this.stream.close();
    }

    @Override
    public void mark(int readLimit) {
        this.stream.mark(readLimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            return this.stream.skip(n);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            return this.stream.read(b);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            return this.stream.read(b, off, len);
        } catch (IOException e) {
            this.exception = e;
            throw e;
        }
    }
}
