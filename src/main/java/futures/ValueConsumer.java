/*
 * Declares a step mapping an event object to a future.
 */
package futures;

import async.Future;

public interface ValueConsumer {
  Future apply(Object event);
}
