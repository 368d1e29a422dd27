/*
 * Builds one PigeonHandler per job from a kind number and a lambda or object of the type that job
 * needs, then prints whatever arrives. The shutdown part registers two cameras whose release
 * futures are completers' callbacks, and the shutdown's own completer prints only after both of
 * them are set. Every executor here runs inline, so all printing happens on the test thread in
 * call order.
 */
package webview.pigeon;

import android.view.View;
import android.webkit.WebStorage;
import camera.Change;
import completion.Callback;
import completion.Completer;
import futures.Futures;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.ErrorEnvelope;
import results.ResultEnvelope;
import session.Event;
import session.Repository;
import session.Session;

/** Plays the host: it calls each of the ten jobs and prints what each returns or passes on. */
@RunWith(RobolectricTestRunner.class)
public class Example {
  private static void print(String job, Object value) {
    System.out.println(job + ": " + value);
  }

  /**
   * The listener is queued because the new callback starts incomplete, and it prints the name
   * inline once the completer is set.
   */
  private static Completer completer(String name) {
    Completer completer = new Completer();
    completer.callback = new Callback(completer);
    completer.callback.addListener(() -> print(name, "complete"), Runnable::run);
    return completer;
  }

  @Test
  public void run() {
    new PigeonHandler(0, (callbacks.ResultCallback) m -> print("reportError fail", m))
        .reportError(new IllegalStateException("camera busy"));
    new PigeonHandler(0, (session.Dispatcher) e -> print("forward", e)).forward(new Event());
    print("apply same future", new PigeonHandler(0, (Transformer) v -> Futures.NULL_FUTURE)
        .apply("value") == Futures.NULL_FUTURE);
    // A one-element array lets the listener lambda reach the Session that it is itself being
    // passed to.
    Session[] session = new Session[1];
    session[0] = new Session(c -> print("onResult count", session[0].count));
    new PigeonHandler(0, session[0]).onResult(new Change());
    new PigeonHandler(8, (callbacks.Callback) m -> print("onMessage accepted", m)).onMessage("hello");
    print("isInstanceOfAny", new PigeonHandler(0, new Class<?>[] {View.class})
        .isInstanceOfAny(new View(RuntimeEnvironment.getApplication())));
    new PigeonHandler(0, (resources.Resource) () -> print("close", "closed")).close(null);

    Api api = new Api() {
      @Override
      public void deleteAllData(long identifier, WebStorage storage) {
        storage.deleteAllData();
      }

      @Override
      public void setListener(long identifier, Listener listener) {
        throw new PigeonError("no-instance", "no instance " + identifier, null);
      }
    };
    new PigeonHandler(0, new CallHandler(new Holder(api)))
        .handleCall(List.of(1L), r -> print("handleCall deleteAllData reply", r));
    new PigeonHandler(1, new InstanceHandler(new Holder(api)))
        .handleCall(List.of(2L), r -> print("handleCall setListener reply", r));
    // Unwraps an ErrorEnvelope to print its PigeonError message; any other value is printed as it
    // is.
    Reply reply = r -> print("handleNewInstance reply", r.value instanceof ErrorEnvelope
        ? ((PigeonError) ((ErrorEnvelope) r.value).exception).message : r.value);
    new PigeonHandler(1, reply).handleNewInstance(List.of());
    new PigeonHandler(2, reply).handleNewInstance(null);

    // The guard accepts and the executor runs inline, so completion prints appear during the later
    // set calls.
    Repository repo = new Repository(() -> {}, Runnable::run);
    Completer front = completer("shutdown front camera released");
    Completer back = completer("shutdown back camera released");
    // Each camera's release returns its completer's callback, so that camera counts as released
    // once its completer is set.
    repo.registry.entries.put("front", () -> front.callback);
    repo.registry.entries.put("back", () -> back.callback);
    print("shutdown tag", new PigeonHandler(0, repo).shutdown(completer("shutdown")));
    // Setting front prints its own line; the shutdown line follows only after back is set as well.
    front.set(null);
    back.set(null);
  }
}
