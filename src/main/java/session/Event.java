/*
 * Empty class carried by a Dispatcher's forward call.
 */
package session;

public class Event {}
