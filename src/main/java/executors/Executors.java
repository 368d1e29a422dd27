/*
 * Supplies an executor with no pool or queue, so task order follows the caller.
 */
package executors;

import java.util.concurrent.Executor;

public final class Executors {
  /** Runs each task on the calling thread. */
  public static Executor directExecutor() {
    return Runnable::run;
  }
}
