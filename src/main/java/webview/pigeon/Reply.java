/*
 * Declares a sink for a ResultEnvelope that answers a call.
 */
package webview.pigeon;

import results.ResultEnvelope;

public interface Reply {
  void reply(ResultEnvelope result);
}
