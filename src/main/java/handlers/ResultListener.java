/*
 * Declares a handler that receives a reply object.
 */
package handlers;

public interface ResultListener {
  void handleNewInstance(Object reply);
}
