/*
 * One class implements many callback interfaces, and each method casts the shared `target` to the
 * type that method needs, with `kind` choosing a branch only in onMessage, handleCall and
 * handleNewInstance. handleCall reads an identifier from an incoming list, calls the API and
 * replies with either a one-element success list or a three-element error list. handleNewInstance
 * turns a channel reply into a ResultEnvelope holding a null result or an error. shutdown releases
 * every registered camera under the registry lock and attaches a follow-up task to one shared
 * pending future.
 */
package webview.pigeon;

import android.util.Log;
import android.view.View;
import android.webkit.WebStorage;
import async.Future;
import callbacks.ResultCallback;
import camera.Camera;
import camera.Change;
import camera.Registry;
import camera.ReleaseTask;
import camera.StateListener;
import codec.MessageCodec;
import completion.Callback;
import completion.Completer;
import completion.Completer2;
import completion.Stats;
import executors.Executors;
import futures.Futures;
import futures.ValueConsumer;
import handlers.ResultListener;
import handles.Handle;
import handles.Observer;
import handles.Releasable;
import java.util.List;
import listeners.ErrorCallback;
import listeners.SuccessCallback;
import messaging.MessageReply;
import resources.Resource;
import results.ErrorEnvelope;
import results.NullResult;
import results.ResultEnvelope;
import runnables.Task;
import session.Dispatcher;
import session.Event;
import session.Repository;
import session.Session;
import util.Logger;

/**
 * Shared callback implementation; {@code kind} selects the behaviour of the methods
 * that several uses have in common.
 */
public final class PigeonHandler
    implements
    ErrorCallback,
    SuccessCallback,
    ValueConsumer,
    ResultListener,
    Releasable,
    handles.Listener,
    Observer,
    Completer2,
    Dispatcher,
    StateListener {


  /**
   * Only branches on 8 in onMessage, on 0 in handleCall and on 1, 2 and 4 in handleNewInstance;
   * every other value takes the default branch, and the remaining methods ignore it.
   */
  public final int kind;
  /**
   * Each method casts this to a different type, so an instance works only for the methods matching
   * what it was built with; any other call throws ClassCastException.
   */
  public final Object target;

  public PigeonHandler(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Falls back to toString when the localized message is null, so fail always gets a non-null text
   * such as the exception's class name.
   */
  @Override
  public void reportError(Exception ex) {
    ResultCallback cb = (ResultCallback) target;
    String message = ex.getLocalizedMessage();
    if (message == null) {
      message = ex.toString();
    }
    cb.fail(message);
  }

  @Override
  public void forward(Event event) {
    ((Dispatcher) target).forward(event);
  }

  @Override
  public Future apply(Object event) {
    return (Future) ((Transformer) target).transform(event);
  }

  /**
   * The counter is bumped under the session lock, but emit runs after the lock is released.
   */
  @Override
  public void onResult(Change changes) {
    Session session = (Session) target;
    synchronized (session.lock) {
      session.count++;
    }
    session.emit(changes);
  }

  /**
   * Kind 8 hands the message to a callback; any other kind transforms it and drops the returned
   * value.
   */
  @Override
  public void onMessage(Object message) {
    switch (kind) {
      case 8:
        ((callbacks.Callback) target).accept(message);
        break;
      default:
        ((Transformer) target).transform(message);
        break;
    }
  }

  /**
   * Returns on the first class that matches; an empty array gives false, and a null view matches
   * no class.
   */
  @Override
  public boolean isInstanceOfAny(View view) {
    for (Class<?> c : (Class<?>[]) target) {
      if (c.isInstance(view)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void close(Handle handle) {
    ((Resource) target).close();
  }

  /**
   * The identifier is read before the try block, so a failure while reading it propagates to the
   * caller instead of becoming an error reply.
   */
  @Override
  public void handleCall(Object message, MessageReply reply) {
    switch (kind) {
      case 0: {
        CallHandler handler = (CallHandler) target;
        List<?> args = (List<?>) message;
        long identifier = (Long) args.get(0);
        List<?> wrapped;
        try {
          ((Api) handler.holder.api).deleteAllData(identifier, WebStorage.getInstance());
          // A successful call replies with a one-element list holding null.
          wrapped = MessageCodec.singletonList(null);
        } catch (Throwable exception) {
          // A PigeonError becomes [code, message, details]; any other throwable becomes [simple
          // class name, toString, a text with its cause and stack trace].
          if (exception instanceof PigeonError) {
            PigeonError error = (PigeonError) exception;
            wrapped = MessageCodec.asList(new Object[] {error.code, error.message, error.details});
          } else {
            wrapped = MessageCodec.asList(new String[] {
                exception.getClass().getSimpleName(),
                exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
          }
        }
        reply.reply(wrapped);
        break;
      }
      default: {
        // Same decoding and reply format as kind 0, but the call registers a new Listener built
        // around this handler.
        InstanceHandler handler = (InstanceHandler) target;
        List<?> args = (List<?>) message;
        long identifier = (Long) args.get(0);
        List<?> wrapped;
        try {
          ((Api) handler.holder.api).setListener(identifier, new Listener(handler));
          wrapped = MessageCodec.singletonList(null);
        } catch (Throwable exception) {
          if (exception instanceof PigeonError) {
            PigeonError error = (PigeonError) exception;
            wrapped = MessageCodec.asList(new Object[] {error.code, error.message, error.details});
          } else {
            wrapped = MessageCodec.asList(new String[] {
                exception.getClass().getSimpleName(),
                exception.toString(),
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception)});
          }
        }
        reply.reply(wrapped);
        break;
      }
    }
  }

  /**
   * A list with more than one element is treated as an error whose first three elements are code,
   * message and details; a list of size zero or one, such as [null], counts as success. A reply
   * that is not a list, including null, becomes a "channel-error" naming the channel. Kinds 1, 2,
   * 4 and the default differ only in that channel name.
   */
  @Override
  public void handleNewInstance(Object reply) {
    switch (kind) {
      case 1: {
        Reply callback = (Reply) target;
        if (reply instanceof List<?>) {
          List<?> data = (List<?>) reply;
          if (data.size() > 1) {
            PigeonError error = new PigeonError(
                (String) data.get(0), (String) data.get(1),(String) data.get(2));
            callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
          } else {
            callback.reply(new ResultEnvelope(NullResult.INSTANCE));
          }
        } else {
          String channelName = "dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance";
          PigeonError error = new PigeonError(
              "channel-error",
              "Unable to establish connection on channel: '" + channelName + "'.",
              ""
          );
          callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
        }
        break;
      }
      case 2: {
        Reply callback = (Reply) target;
        if (reply instanceof List<?>) {
          List<?> data = (List<?>) reply;
          if (data.size() > 1) {
            PigeonError error = new PigeonError(
                (String) data.get(0), (String) data.get(1),(String) data.get(2));
            callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
          } else {
            callback.reply(new ResultEnvelope(NullResult.INSTANCE));
          }
        } else {
          String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance";
          PigeonError error = new PigeonError(
              "channel-error",
              "Unable to establish connection on channel: '" + channelName + "'.",
              ""
          );
          callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
        }
        break;
      }
      case 4: {
        Reply callback = (Reply) target;
        if (reply instanceof List<?>) {
          List<?> data = (List<?>) reply;
          if (data.size() > 1) {
            PigeonError error = new PigeonError(
                (String) data.get(0), (String) data.get(1),(String) data.get(2));
            callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
          } else {
            callback.reply(new ResultEnvelope(NullResult.INSTANCE));
          }
        } else {
          String channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance";
          PigeonError error = new PigeonError(
              "channel-error",
              "Unable to establish connection on channel: '" + channelName + "'.",
              ""
          );
          callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
        }
        break;
      }
      default: {
        Reply callback = (Reply) target;
        if (reply instanceof List<?>) {
          List<?> data = (List<?>) reply;
          if (data.size() > 1) {
            PigeonError error = new PigeonError(
                (String) data.get(0), (String) data.get(1),(String) data.get(2));
            callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
          } else {
            callback.reply(new ResultEnvelope(NullResult.INSTANCE));
          }
        } else {
          String channelName = "dev.flutter.pigeon.webview_flutter_android.X509Certificate.pigeon_newInstance";
          PigeonError error = new PigeonError(
              "channel-error",
              "Unable to establish connection on channel: '" + channelName + "'.",
              ""
          );
          callback.reply(new ResultEnvelope(new ErrorEnvelope(error)));
        }
        break;
      }
    }
  }

  @Override
  public Object shutdown(Completer completer) {
    // The guard is checked before any registry state is read or changed.
    Repository repo = (Repository) target;
    repo.guard.check();
    Registry reg = repo.registry;
    Future pending;
    synchronized (reg.lock) {
      // With no cameras registered, an existing pending future is reused; if there is none, the
      // already-complete NULL_FUTURE is used.
      if (reg.entries.isEmpty()) {
        pending = reg.pending;
        if (pending == null) {
          pending = Futures.NULL_FUTURE;
        }
      } else {
        pending = reg.pending;
        if (pending == null) {
          // The completer and its callback point at each other, and the callback becomes the
          // pending future stored on the registry, so a later shutdown reuses it instead of
          // building a second one.
          Completer c = new Completer();
          c.stats = new Stats();
          Callback cb = new Callback(c);
          pending = cb;
          c.callback = cb;
          c.tag = Logger.class;
          try {
            reg.completer = c;
            c.tag = "CameraRepository-deinit";
          } catch (Exception e) {
            // If storing the completer throws, the pending future is failed at once rather than
            // left open.
            cb.fail(e);
          }
          reg.pending = pending;
        }

        // All cameras are copied to the released set before their release starts, and entries are
        // cleared only after the loop so the values view is not changed while it is being
        // iterated.
        reg.released.addAll(reg.entries.values());
        for (Camera camera : reg.entries.values()) {
          // Each release listener runs on the direct executor, in whichever thread completes that
          // camera's release.
          camera.release().addListener(new ReleaseTask(0, reg, camera), Executors.directExecutor());
        }
        reg.entries.clear();
      }
    }
    // The listener is attached outside the lock and runs on the repository's executor once the
    // pending future completes.
    pending.addListener(new Task(23, repo, completer), repo.executor);
    return "CameraX shutdownInternal";
  }




}
