/*
 * Wraps an input stream and stores any IOException from a single-byte or array read in exception
 * before rethrowing it. This keeps the error available to callers after the read that failed.
 */
package imageutil;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Input stream that records the I/O error hit while reading (Glide ExceptionPassthroughInputStream).
public final class ExceptionCapturingStream extends FilterInputStream {
    /**
     * Holds the most recent read failure; nothing here ever clears it.
     */
    public IOException exception;

    public ExceptionCapturingStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        try {
            return super.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return super.read(buffer, offset, length);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }
}
