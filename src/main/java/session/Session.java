/*
 * Holds a lock, a counter and a listener; emit hands each Change straight to that listener on the
 * caller's thread.
 */
package session;

import camera.Change;
import camera.StateListener;

public class Session {
  public final Object lock = new Object();
  public int count;
  private final StateListener listener;

  public Session(StateListener listener) {
    this.listener = listener;
  }

  public void emit(Change changes) {
    listener.onResult(changes);
  }
}
