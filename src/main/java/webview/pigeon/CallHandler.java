/*
 * Pairs a call handler with the Holder of its api object.
 */
package webview.pigeon;

public class CallHandler {
  public final Holder holder;

  public CallHandler(Holder holder) {
    this.holder = holder;
  }
}
