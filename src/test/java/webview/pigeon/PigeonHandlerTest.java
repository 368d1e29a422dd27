/*
 * Checks PigeonHandler job by job: each test builds a handler from a kind number and a target
 * whose type selects the job, then records what reaches the target in the shared log. The
 * handleCall and handleNewInstance helpers return the last logged reply. The shutdown tests fake
 * cameras whose release futures are completers' callbacks and watch when the shutdown completer's
 * listener fires.
 */
package webview.pigeon;

import static org.junit.Assert.*;

import android.view.View;
import android.webkit.WebStorage;
import android.widget.ImageView;
import android.widget.TextView;
import async.Future;
import camera.Change;
import completion.Callback;
import completion.Completer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import results.ErrorEnvelope;
import results.NullResult;
import results.ResultEnvelope;
import session.Event;
import session.Repository;
import session.Session;

@RunWith(RobolectricTestRunner.class)
public class PigeonHandlerTest {
  /**
   * Collects every value a target receives, in order; JUnit creates a new test object per method,
   * so each test starts with an empty log.
   */
  private final List<Object> log = new ArrayList<>();

  @Test
  public void reportErrorFallsBackToToString() {
    PigeonHandler handler = new PigeonHandler(0, (callbacks.ResultCallback) log::add);
    handler.reportError(new Exception("boom"));
    // An exception with no message is expected to report its toString, which here is just the
    // class name.
    handler.reportError(new IllegalStateException());
    assertEquals(List.of("boom", "java.lang.IllegalStateException"), log);
  }

  @Test
  public void forwardApplyAndClosePassOn() {
    Event event = new Event();
    new PigeonHandler(0, (session.Dispatcher) log::add).forward(event);
    Future future = (listener, executor) -> {};
    assertSame(future, new PigeonHandler(0, (Transformer) v -> v == event ? future : null).apply(event));
    new PigeonHandler(0, (resources.Resource) () -> log.add("closed")).close(null);
    assertEquals(List.of(event, "closed"), log);
  }

  @Test
  public void onResultCountsThenEmitsOutsideLock() {
    Session[] session = new Session[1];
    // The listener records whether it runs while holding the session lock; false both times means
    // emit happens after the lock is let go, while count still rises to 2.
    session[0] = new Session(c -> log.add(Thread.holdsLock(session[0].lock)));
    PigeonHandler handler = new PigeonHandler(0, session[0]);
    handler.onResult(new Change());
    handler.onResult(new Change());
    assertEquals(2, session[0].count);
    assertEquals(List.of(false, false), log);
  }

  @Test
  public void onMessageKindPicksTarget() {
    new PigeonHandler(8, (callbacks.Callback) log::add).onMessage("a");
    // Kind 8 with a Callback and kind 3 with a Transformer both pass the message on unchanged.
    new PigeonHandler(3, (Transformer) log::add).onMessage("b");
    assertEquals(List.of("a", "b"), log);
  }

  @Test
  public void isInstanceOfAnyMatchesClasses() {
    View view = new TextView(RuntimeEnvironment.getApplication());
    assertTrue(new PigeonHandler(0, new Class<?>[] {View.class}).isInstanceOfAny(view));
    assertFalse(new PigeonHandler(0, new Class<?>[] {ImageView.class}).isInstanceOfAny(view));
    // An empty class array never matches.
    assertFalse(new PigeonHandler(0, new Class<?>[0]).isInstanceOfAny(view));
  }

  private static class RecordingApi implements Api {
    final List<Object> got = new ArrayList<>();
    RuntimeException error;

    @Override
    public void deleteAllData(long identifier, WebStorage storage) {
      got.add(identifier);
      got.add(storage);
      if (error != null) {
        throw error;
      }
    }

    @Override
    public void setListener(long identifier, Listener listener) {
      got.add(identifier);
      got.add(listener.handler);
    }
  }

  /**
   * Runs handleCall with the argument list [7L] and returns the reply the handler logged, which is
   * a list.
   */
  private List<?> call(int kind, Object handler) {
    new PigeonHandler(kind, handler).handleCall(List.of(7L), log::add);
    return (List<?>) log.get(log.size() - 1);
  }

  @Test
  public void handleCallDeletesAndWrapsErrors() {
    RecordingApi api = new RecordingApi();
    CallHandler handler = new CallHandler(new Holder(api));
    // Success replies with a one-element list holding null.
    assertEquals(java.util.Collections.singletonList(null), call(0, handler));
    assertEquals(7L, api.got.get(0));
    assertTrue(api.got.get(1) instanceof WebStorage);
    api.error = new PigeonError("code", "message", "details");
    // A PigeonError becomes the list [code, message, details].
    assertEquals(List.of("code", "message", "details"), call(0, handler));
    api.error = new IllegalArgumentException("bad");
    // Any other exception becomes [simple class name, toString, a cause-and-stack-trace string];
    // here the cause is null.
    List<?> reply = call(0, handler);
    assertEquals("IllegalArgumentException", reply.get(0));
    assertEquals("java.lang.IllegalArgumentException: bad", reply.get(1));
    assertTrue(((String) reply.get(2)).startsWith("Cause: null, Stacktrace: "));
  }

  @Test
  public void handleCallSetsListener() {
    RecordingApi api = new RecordingApi();
    InstanceHandler handler = new InstanceHandler(new Holder(api));
    assertEquals(java.util.Collections.singletonList(null), call(1, handler));
    // The api sees identifier 7 and a Listener that wraps this same handler.
    assertEquals(List.of(7L, handler), api.got);
  }

  /**
   * Feeds a reply object to handleNewInstance and returns the envelope passed to the Reply.
   */
  private ResultEnvelope newInstance(int kind, Object reply) {
    new PigeonHandler(kind, (Reply) log::add).handleNewInstance(reply);
    return (ResultEnvelope) log.get(log.size() - 1);
  }

  @Test
  public void handleNewInstanceReadsReply() {
    // An empty reply list means success, carried as NullResult.INSTANCE.
    assertSame(NullResult.INSTANCE, newInstance(1, List.of()).value);
    PigeonError error =
        (PigeonError) ((ErrorEnvelope) newInstance(2, List.of("c", "m", "d")).value).exception;
    assertEquals(List.of("c", "m", "d"), List.of(error.code, error.message, error.details));
    // A non-list reply gives a channel-error whose message names the channel for that kind; for
    // example, kind 4 names .WebViewPoint. before pigeon_newInstance.
    int[] kinds = {1, 2, 4, 9};
    String[] channels = {".WebView.", ".WebViewClient.", ".WebViewPoint.", ".X509Certificate."};
    for (int i = 0; i < kinds.length; i++) {
      error = (PigeonError) ((ErrorEnvelope) newInstance(kinds[i], "x").value).exception;
      assertEquals("channel-error", error.code);
      assertTrue(error.message, error.message.contains(channels[i] + "pigeon_newInstance'"));
    }
  }

  private Completer completer(String name) {
    Completer completer = new Completer();
    completer.callback = new Callback(completer);
    completer.callback.addListener(() -> log.add(name), Runnable::run);
    return completer;
  }

  @Test
  public void shutdownCompletesAfterEveryRelease() {
    // This executor only queues tasks, so follow-up work runs only when the test drains the list.
    List<Runnable> queued = new ArrayList<>();
    Repository repo = new Repository(() -> {}, queued::add);
    Completer a = completer("a");
    Completer b = completer("b");
    repo.registry.entries.put("a", () -> a.callback);
    repo.registry.entries.put("b", () -> b.callback);
    Object tag = new PigeonHandler(0, repo).shutdown(completer("done"));
    // shutdown returns a String tag ending in " shutdownInternal" and empties entries straight
    // away.
    assertTrue(((String) tag).endsWith(" shutdownInternal"));
    assertTrue(repo.registry.entries.isEmpty());
    // With one release still outstanding, nothing is queued yet.
    a.set(null);
    assertTrue(queued.isEmpty());
    b.set(null);
    // Draining the queue completes done after both cameras, and the registry's completer and
    // pending are then cleared so a later shutdown starts afresh.
    queued.forEach(Runnable::run);
    assertEquals(List.of("a", "b", "done"), log);
    assertNull(repo.registry.completer);
    assertNull(repo.registry.pending);
  }

  @Test
  public void shutdownWhilePendingWaitsOnSameFuture() {
    Repository repo = new Repository(() -> {}, Runnable::run);
    PigeonHandler handler = new PigeonHandler(0, repo);
    // With no cameras registered, shutdown completes idle at once.
    handler.shutdown(completer("idle"));
    Completer camera = completer("camera");
    repo.registry.entries.put("c", () -> camera.callback);
    // Both shutdowns made while a camera is still releasing wait on the same pending future, so
    // both complete, in call order, when that camera is set.
    handler.shutdown(completer("first"));
    handler.shutdown(completer("second"));
    assertEquals(List.of("idle"), log);
    camera.set(null);
    assertEquals(List.of("idle", "camera", "first", "second"), log);
  }

  @Test
  public void shutdownRefusedByGuardLeavesRegistry() {
    // A throwing guard refuses the shutdown before anything changes: the camera stays registered,
    // nothing is pending and nothing completes.
    Repository repo = new Repository(() -> {
      throw new IllegalStateException();
    }, Runnable::run);
    repo.registry.entries.put("c", () -> completer("camera").callback);
    assertThrows(IllegalStateException.class,
        () -> new PigeonHandler(0, repo).shutdown(completer("done")));
    assertEquals(1, repo.registry.entries.size());
    assertNull(repo.registry.pending);
    assertTrue(log.isEmpty());
  }
}
