/*
 * Ignores every leak report and reports itself disabled.
 */
package app.release;

import com.facebook.common.references.SharedReference;

public class NoOpReleaseListener implements ReleaseListener {
  @Override
  public void onLeak(SharedReference<Object> ref, Throwable t) {
  }

  @Override
  public boolean isEnabled() {
    return false;
  }
}
