/*
 * Base class for error handlers that report to an ErrorListener, using the activity held by the
 * ErrorHandlerHub singleton. handleErrorCode consumes code 2011 by dismissing any bw dialog,
 * calling setRencentJid and logout(0) on PTApp, and showing a c_2 dialog. The two message helpers
 * turn a string resource into text for onMessage.
 */
package app.session.error;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.fragment.bw;
import com.belrozo.videobox.login.c_2;
import com.belrozo.videobox.ptapp.PTApp;

import app.resources2.StringRes2;

abstract class BaseErrorHandler {
  @Nullable
  protected ErrorListener listener;

  public void setListener(@Nullable ErrorListener listener) {
    this.listener = listener;
  }

  /**
   * @return whether the error has been handled
   */
  public boolean handleErrorCode(long errorCode) {
    // 2011: logs out and shows the login dialog
    if (errorCode == 2011L) {
      ErrorListener l = listener;
      // Code 2011 counts as handled even when nothing is shown: with no listener, or a listener
      // refusing dialogs, it returns true without logging out.
      if (l == null || !l.canShowDialog()) {
        return true;
      }

      FragmentActivity activity = ErrorHandlerHub.getInstance().getActivity();
      // A missing activity also reports the code as handled, and logout is skipped.
      if (activity == null) {
        return true;
      }

      // dismiss the bw dialog if it is shown
      Fragment fragment = activity.getSupportFragmentManager()
                                  .findFragmentByTag(bw.class.getName());
      if (fragment != null) {
        ((bw) fragment).dismiss();
      }
      PTApp.getInstance().setRencentJid("");
      PTApp.getInstance().logout(0);
      if (listener != null) {
        listener.onResult(false);
      }
      c_2.dk(2).show(activity.getSupportFragmentManager(),
          c_2.class.getName());
      return true;
    }

    // Any other code is left unhandled for the caller.
    return false;
  }

  /**
   * handle default error
   */
  protected final void showDefaultError() {
    Context activity = ErrorHandlerHub.getInstance().getActivity();
    // Both helpers do nothing when the hub has no activity or no listener is set, because the
    // activity supplies the Resources used to resolve the text.
    if (activity == null) {
      return;
    }
    ErrorListener l = listener;
    if (l != null) {
      String s = activity.getResources().getString(StringRes2.default_error_message);
      l.onMessage(s);
    }
  }

  protected final void showErrorResource(@StringRes int resId) {
    Context activity = ErrorHandlerHub.getInstance().getActivity();
    if (activity == null) {
      return;
    }
    ErrorListener l = listener;
    if (l != null) {
      String s = activity.getResources().getString(resId);
      l.onMessage(s);
    }
  }

}
