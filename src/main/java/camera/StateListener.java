/*
 * Declares a receiver of a Change.
 */
package camera;

public interface StateListener {
  void onResult(Change changes);
}
