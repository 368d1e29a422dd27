/*
 * Single-value enum used as a result meaning success with nothing returned.
 */
package results;

public enum NullResult {
  INSTANCE
}
