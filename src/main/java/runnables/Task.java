/*
 * Runnable that completes its completer with null when run; it accepts a kind and a repository but
 * keeps only the kind.
 */
package runnables;

import completion.Completer;
import session.Repository;

public class Task implements Runnable {
  public final int kind;
  private final Completer completer;

  public Task(int kind, Repository repo, Completer completer) {
    this.kind = kind;
    this.completer = completer;
  }

  @Override
  public void run() {
    completer.set(null);
  }
}
