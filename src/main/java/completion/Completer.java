/*
 * set completes its callback future; the value passed is ignored.
 */
package completion;

public class Completer {
  public Stats stats;
  public Callback callback;
  public Object tag;

  public void set(Object value) {
    callback.complete();
  }
}
