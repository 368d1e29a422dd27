/*
 * Carries the InstanceHandler that a setListener call hands to the api.
 */
package webview.pigeon;

public class Listener {
  public final InstanceHandler handler;

  public Listener(InstanceHandler handler) {
    this.handler = handler;
  }
}
