/*
 * Sink that wraps each write, flush and close on a delegate sink between enter and exit calls on
 * an AsyncTimeout, so each operation is timed; the timeout it reports is that AsyncTimeout.
 */
package okio;

import java.io.IOException;

class TimeoutSink implements Sink {
  final AsyncTimeout asyncTimeout;
  final Sink delegate;
  TimeoutSink(AsyncTimeout asyncTimeout, Sink delegate) {
    this.asyncTimeout = asyncTimeout;
    this.delegate = delegate;
  }

  @Override public void write(Buffer source, long byteCount) throws IOException {
    asyncTimeout.enter();
    // Set only after the delegate returns normally; exit receives it as its flag, so a failed call
    // passes false and the exception built by exitWithException is what propagates.
    boolean throwOnTimeout = false;
    try {
      delegate.write(source, byteCount);
      throwOnTimeout = true;
    } catch (IOException e) {
      throw asyncTimeout.exitWithException(e);
    } finally {
      asyncTimeout.exit(throwOnTimeout);
    }
  }

  @Override public void flush() throws IOException {
    asyncTimeout.enter();
    boolean throwOnTimeout = false;
    try {
      delegate.flush();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw asyncTimeout.exitWithException(e);
    } finally {
      asyncTimeout.exit(throwOnTimeout);
    }
  }

  @Override public void close() throws IOException {
    asyncTimeout.enter();
    boolean throwOnTimeout = false;
    try {
      delegate.close();
      throwOnTimeout = true;
    } catch (IOException e) {
      throw asyncTimeout.exitWithException(e);
    } finally {
      asyncTimeout.exit(throwOnTimeout);
    }
  }

  @Override public Timeout timeout() {
    return asyncTimeout;
  }

  @Override public String toString() {
    return "AsyncTimeout.sink(" + delegate + ")";
  }
}
