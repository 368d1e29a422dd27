/*
 * Declares a receiver for a failure described by a message string.
 */
package callbacks;

public interface ResultCallback {
  void fail(String message);
}
