/*
 * Shared future constant for callers that need one with nothing to wait on.
 */
package futures;

import async.Future;

public final class Futures {
  /** Already complete: a listener runs at once on its executor. */
  public static final Future NULL_FUTURE = (listener, executor) -> executor.execute(listener);
}
