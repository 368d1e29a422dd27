/*
 * Runs when one camera finishes releasing, removing it from the released set under the registry
 * lock so only one task can see the set become empty.
 */
package camera;

public class ReleaseTask implements Runnable {
  public final int kind;
  private final Registry reg;
  private final Camera camera;

  public ReleaseTask(int kind, Registry reg, Camera camera) {
    this.kind = kind;
    this.reg = reg;
    this.camera = camera;
  }

  @Override
  public void run() {
    synchronized (reg.lock) {
      reg.released.remove(camera);
      // Only the last camera out completes the shutdown; earlier ones just shrink the set.
      if (reg.released.isEmpty()) {
        reg.completer.set(null);
        // A later shutdown starts afresh.
        reg.completer = null;
        reg.pending = null;
      }
    }
  }
}
