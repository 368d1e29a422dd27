/*
 * Keeps one api object, typed as Object, for handlers to share.
 */
package webview.pigeon;

public class Holder {
  public final Object api;

  public Holder(Object api) {
    this.api = api;
  }
}
