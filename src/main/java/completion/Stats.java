/*
 * Empty class held in Completer's stats field.
 */
package completion;

public class Stats {}
