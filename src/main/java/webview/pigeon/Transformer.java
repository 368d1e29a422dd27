/*
 * Declares a mapping from one object to another.
 */
package webview.pigeon;

public interface Transformer {
  Object transform(Object value);
}
