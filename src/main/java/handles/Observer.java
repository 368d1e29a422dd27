/*
 * Declares a yes-or-no check on an Android View.
 */
package handles;

import android.view.View;

public interface Observer {
  boolean isInstanceOfAny(View view);
}
