/*
 * Declares identifier-keyed host calls to clear WebStorage data and set a listener.
 */
package webview.pigeon;

import android.webkit.WebStorage;

public interface Api {
  void deleteAllData(long identifier, WebStorage storage);

  void setListener(long identifier, Listener listener);
}
