/*
 * Holds shared release state: cameras by name, cameras still releasing, and the current shutdown's
 * future and completer, plus a lock object that ReleaseTask synchronizes on.
 */
package camera;

import async.Future;
import completion.Completer;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Registry {
  public final Object lock = new Object();
  public final Map<String, Camera> entries = new LinkedHashMap<>();
  public final Set<Camera> released = new HashSet<>();
  public Future pending;
  public Completer completer;
}
