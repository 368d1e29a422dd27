/*
 * Declares a receiver for an exception to report.
 */
package listeners;

public interface ErrorCallback {
  void reportError(Exception ex);
}
