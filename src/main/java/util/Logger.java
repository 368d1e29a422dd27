/*
 * Empty class with no members.
 */
package util;

public class Logger {}
