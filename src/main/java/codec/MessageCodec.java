/*
 * Builds reply lists: a one-element list for a single value, or a fixed-size list backed by the
 * given array.
 */
package codec;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The reply lists of a channel call. */
public final class MessageCodec {
  public static List<Object> singletonList(Object value) {
    return Collections.singletonList(value);
  }

  public static List<Object> asList(Object[] values) {
    return Arrays.asList(values);
  }
}
