/*
 * Declares forwarding of a session Event.
 */
package session;

public interface Dispatcher {
  void forward(Event event);
}
