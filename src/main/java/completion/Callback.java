/*
 * A one-shot future: listeners added before completion are queued with their executor, listeners
 * added afterwards run at once, and complete drains the queue a single time.
 */
package completion;

import async.Future;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Callback implements Future {
  private final List<Runnable> pending = new ArrayList<>();
  private boolean done;

  public Callback(Completer completer) {}

  @Override
  public void addListener(Runnable listener, Executor executor) {
    synchronized (pending) {
      if (!done) {
        pending.add(() -> executor.execute(listener));
        return;
      }
    }
    executor.execute(listener);
  }

  public void fail(Exception e) {
    complete();
  }

  void complete() {
    List<Runnable> run;
    synchronized (pending) {
      // A second complete or fail is a no-op.
      if (done) {
        return;
      }
      done = true;
      run = new ArrayList<>(pending);
      pending.clear();
    }
    // Listeners run after the lock is released, so none of them executes while holding it.
    run.forEach(Runnable::run);
  }
}
