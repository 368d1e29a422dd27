/*
 * Declares closing of a Handle.
 */
package handles;

public interface Releasable {
  void close(Handle handle);
}
