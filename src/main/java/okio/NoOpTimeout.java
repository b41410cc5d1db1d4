/*
 * Timeout that ignores every timeout and deadline request, returning itself for chaining, and
 * never throws.
 */
package okio;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class NoOpTimeout extends Timeout {
  @Override public Timeout timeout(long timeout, TimeUnit unit) {
    return this;
  }

  @Override public Timeout deadline(long deadlineNanoTime) {
    return this;
  }

  @Override public void throwIfReached() throws IOException {
  }
}
