/*
 * Declares a receiver for a single message object.
 */
package listeners;

public interface SuccessCallback {
  void onMessage(Object message);
}
