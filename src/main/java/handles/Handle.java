/*
 * Empty class passed to Releasable.close.
 */
package handles;

public class Handle {}
