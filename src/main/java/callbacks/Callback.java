/*
 * Declares a single-method receiver that takes any value.
 */
package callbacks;

public interface Callback {
  void accept(Object value);
}
