/*
 * Declares something that can be closed with no arguments.
 */
package resources;

public interface Resource {
  void close();
}
