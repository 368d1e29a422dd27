/*
 * Declares a shutdown step that takes a Completer and returns an object.
 */
package completion;

public interface Completer2 {
  Object shutdown(Completer completer);
}
