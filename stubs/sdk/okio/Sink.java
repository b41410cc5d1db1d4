/*
 * Stand-in for the Sink of Okio, the vendored I/O library: where bytes are written to.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/** Receives bytes taken from a {@link Buffer}. */
public interface Sink extends Closeable, Flushable {
    /** Removes byteCount bytes from source and writes them here. */
    void write(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    /** The time limit of this sink's operations. */
    Timeout timeout();

    @Override
    void close() throws IOException;
}
