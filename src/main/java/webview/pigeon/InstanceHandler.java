/*
 * Wraps a Holder; it becomes the handler inside the Listener given to setListener.
 */
package webview.pigeon;

public class InstanceHandler {
  public final Holder holder;

  public InstanceHandler(Holder holder) {
    this.holder = holder;
  }
}
