/*
 * Wraps a Throwable so that a result slot can carry a failure.
 */
package results;

public class ErrorEnvelope {
  public final Throwable exception;

  public ErrorEnvelope(Throwable exception) {
    this.exception = exception;
  }
}
