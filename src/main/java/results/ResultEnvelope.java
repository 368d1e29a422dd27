/*
 * Wraps a result value, which may itself be an ErrorEnvelope or NullResult.INSTANCE.
 */
package results;

public class ResultEnvelope {
  public final Object value;

  public ResultEnvelope(Object value) {
    this.value = value;
  }
}
