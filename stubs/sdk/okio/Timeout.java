/*
 * Stand-in for the Timeout of Okio, the vendored I/O library (the rest of which the project does
 * not hold): a time limit for one operation and an absolute deadline, either of which may be unset.
 */
package okio;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * How long an operation may take (timeout) and the latest moment it may end (deadline); 0 and no
 * deadline mean "wait for ever".
 */
public class Timeout {
    private long timeoutNanos;
    private boolean hasDeadline;
    private long deadlineNanoTime;

    /** Each later call to an operation may take at most this long; 0 waits for ever. */
    public Timeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }

    /** Operations must end before this {@link System#nanoTime()} value. */
    public Timeout deadline(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    public long deadlineNanoTime() {
        return deadlineNanoTime;
    }

    /** Throws when the thread was interrupted or the deadline has passed. */
    public void throwIfReached() throws IOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
