/*
 * Declares a call handler that receives a message and a reply sink.
 */
package handles;

import messaging.MessageReply;

public interface Listener {
  void handleCall(Object message, MessageReply reply);
}
