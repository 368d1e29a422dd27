/*
 * Bundles what a shutdown needs: a guard checked before anything changes, a camera registry
 * created per repository, and an executor for the follow-up completion work.
 */
package session;

import camera.Registry;
import java.util.concurrent.Executor;

public class Repository {
  /** Throws to refuse a shutdown. */
  public interface Guard {
    void check();
  }

  public final Guard guard;
  public final Registry registry = new Registry();
  public final Executor executor;

  public Repository(Guard guard, Executor executor) {
    this.guard = guard;
    this.executor = executor;
  }
}
