/*
 * Declares a way to attach a listener that runs on a given executor.
 */
package async;

import java.util.concurrent.Executor;

public interface Future {
  void addListener(Runnable listener, Executor executor);
}
