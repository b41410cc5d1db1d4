/*
 * Stand-in for the AsyncTimeout of Okio, the vendored I/O library: a timeout kept by a watchdog
 * thread, so that a call blocked past its time is ended from outside and reported as timed out.
 */
package okio;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wraps one call between {@link #enter()} and {@link #exit(boolean)}; if the call is still running
 * when its timeout or deadline passes, {@link #timedOut()} runs on the watchdog thread (it
 * interrupts the calling thread; a subclass may close a socket instead) and the call's exit reports
 * an {@link InterruptedIOException}.
 */
public class AsyncTimeout extends Timeout {
    /** One daemon thread watches every pending timeout. */
    private static final ScheduledExecutorService WATCHDOG =
            Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "okio watchdog");
                t.setDaemon(true);
                return t;
            });

    private ScheduledFuture<?> pending;
    private Thread caller;
    private volatile boolean timedOut;

    /** Starts the clock for one call; does nothing when neither timeout nor deadline is set. */
    public final synchronized void enter() {
        if (pending != null) {
            throw new IllegalStateException("Unbalanced enter/exit");
        }
        timedOut = false;
        caller = Thread.currentThread();
        long now = System.nanoTime();
        long waitNanos;
        if (timeoutNanos() != 0 && hasDeadline()) {
            waitNanos = Math.min(timeoutNanos(), deadlineNanoTime() - now);
        } else if (timeoutNanos() != 0) {
            waitNanos = timeoutNanos();
        } else if (hasDeadline()) {
            waitNanos = deadlineNanoTime() - now;
        } else {
            return;
        }
        pending = WATCHDOG.schedule(this::fire, Math.max(0, waitNanos), TimeUnit.NANOSECONDS);
    }

    /** Synchronized with exit, so a call that has already ended is never interrupted. */
    private synchronized void fire() {
        if (pending == null) {
            return;
        }
        timedOut = true;
        timedOut();
    }

    /** Stops the clock; true when the call ran out of time before it ended. */
    private synchronized boolean exit() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
        if (timedOut && caller == Thread.currentThread()) {
            // The interrupt was ours; the thread goes on without it.
            Thread.interrupted();
        }
        caller = null;
        return timedOut;
    }

    /** Ends a call; throws an InterruptedIOException when asked to and the call timed out. */
    final void exit(boolean throwOnTimeout) throws IOException {
        boolean late = exit();
        if (late && throwOnTimeout) {
            throw newTimeoutException(null);
        }
    }

    /**
     * Ends a call that failed with cause: a timed-out call gives an InterruptedIOException caused
     * by it, any other the cause itself.
     */
    final IOException exitWithException(IOException cause) {
        if (!exit()) {
            return cause;
        }
        return newTimeoutException(cause);
    }

    protected IOException newTimeoutException(IOException cause) {
        InterruptedIOException e = new InterruptedIOException("timeout");
        if (cause != null) {
            e.initCause(cause);
        }
        return e;
    }

    /** Runs on the watchdog thread when a call runs out of time: interrupts the call's thread. */
    protected void timedOut() {
        caller.interrupt();
    }
}
