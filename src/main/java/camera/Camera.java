/*
 * Declares a camera whose release call returns a future that listeners can wait on.
 */
package camera;

import async.Future;

public interface Camera {
  Future release();
}
