/*
 * Declares a sink that takes one reply object for a message.
 */
package messaging;

public interface MessageReply {
  void reply(Object reply);
}
