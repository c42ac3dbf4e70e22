package app.session.error;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.auth.a_2;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Error handling Manager
 */
public final class ErrorHandlerHub {

  /**
   * Created eagerly when the class loads, so getInstance never returns null.
   */
  private static final ErrorHandlerHub INSTANCE = new ErrorHandlerHub();


  public static ErrorHandlerHub getInstance() {
    return INSTANCE;
  }

  private ErrorHandlerHub() {
  }

  /**
   * Sets up the error handlers.
   *
   * @param baseHandler    the common error codes handler.
   * @param sessionHandler the session error handler.
   * @param listener       listener passed to both handlers.
   */
  public final void init(@NonNull CallManager baseHandler,
      @NonNull CallLogFilterHelper sessionHandler, ErrorListener listener) {
    // Both handlers get the same listener, and the session handler registers before the base
    // handler.
    this.baseHandler = baseHandler;
    this.sessionHandler = sessionHandler;
    baseHandler.setListener(listener);
    sessionHandler.setListener(listener);
    sessionHandler.register();
    baseHandler.register();
  }


  @Nullable
  private ZMActivity activity;

  /**
   * Set up the activity of the current operation, used to pop up the tips.
   *
   * @param activity the activity if alive, else null.
   */
  public final void setActivity(@Nullable ZMActivity activity) {
    // Held as a strong reference until it is replaced or cleared with null.
    this.activity = activity;
  }

  /**
   * Handling of errors by error code
   *
   * @return Whether by code to complete handling, for {@code true} will not be re-delivered to
   * common analytical disposition at this time, <br> {@code false} to execute the default error
   * handling procedure
   */
  public final boolean handleError(long errorCode) {
    boolean result = false;
    // The base handler goes first; the session handler sees a code only if the base one left it
    // unhandled.
    CallManager bh = this.baseHandler;
    if (bh != null) {
      result = bh.handleErrorCode(errorCode);
    }
    CallLogFilterHelper session = this.sessionHandler;
    if (!result && session != null) {
      result = session.handleErrorCode(errorCode);
    }
    // Returns false before init and after release, since both handlers are null then.
    return result;
  }

  /**
   * Completed by event type analysis
   *
   * @return Whether to complete processing by events, if true will not be forwarded to common
   * handling methods, false will be forwarded to common error handlers
   */
  public final boolean handleEvent(a_2 event) {
    boolean result = false;
    // Same order as handleError: the base handler first, then the session handler only if the
    // event is still unhandled.
    CallManager bh = this.baseHandler;
    if (bh != null) {
      result = bh.handleEvent(event);
    }
    CallLogFilterHelper session = this.sessionHandler;
    if (!result && session != null) {
      result = session.handleEvent(event);
    }
    return result;
  }

  @Nullable
  private CallManager baseHandler;
  @Nullable
  private CallLogFilterHelper sessionHandler;

  @Nullable
  public final CallManager getBaseHandler() {
    return baseHandler;
  }

  @Nullable
  public final ZMActivity getActivity() {
    return activity;
  }

  @Nullable
  public final CallLogFilterHelper getSessionHandler() {
    return sessionHandler;
  }

  /**
   * Unregisters both handlers, clears their listeners and drops them.
   */
  public final void release() {
    // Each handler is unregistered and its listener cleared before the reference is dropped.
    CallManager bh = baseHandler;
    if (bh != null) {
      bh.unregister();
      bh.setListener((ErrorListener) null);
    }
    CallLogFilterHelper sh = sessionHandler;
    if (sh != null) {
      sh.unregister();
      sh.setListener(null);
    }
    baseHandler = null;
    sessionHandler = null;
  }

  /**
   * Refresh session
   */
  public final void refreshSession() {
    if (sessionHandler != null) {
      // Calls the static refresh, but only while a session handler is set.
      CallLogFilterHelper.refresh();
    }
  }
}
