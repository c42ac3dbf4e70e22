/*
 * Abstract controller with two logout operations, forceLogout and logoutForLogin. The private
 * proxy holds a nonzero native handle, passes it to the matching native method on each call, and
 * releases it through nativeDestroy.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *proxy class for UI gateway usage
 */

public abstract class IForceLogoutUiController {
  /**
   * provide force logout functionality for UI
   *
   * @return no return value
   */
  public abstract void forceLogout();

  /**
   * provide force logout for login
   *
   * @return no return value
   */
  public abstract void logoutForLogin();

  private static final class CppProxy extends IForceLogoutUiController {
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final long nativeRef;

    private CppProxy(long nativeRef) {
      if (nativeRef == 0) {
        // Rejecting a zero handle keeps any later native call from receiving it.
        throw new RuntimeException("nativeRef is zero");
      }
      this.nativeRef = nativeRef;
    }

    public void _djinni_private_destroy() {
      if (!destroyed.getAndSet(true)) {
        nativeDestroy(this.nativeRef);
      }
    }

    @Override
    protected void finalize() throws Throwable {
      // Finalization reuses the guarded destroy path, so a handle already released explicitly is
      // not destroyed twice.
      _djinni_private_destroy();
      super.finalize();
    }

    @Override
    public void forceLogout() {
      native_forceLogout(this.nativeRef);
    }

    private native void native_forceLogout(long _nativeRef);

    @Override
    public void logoutForLogin() {
      native_logoutForLogin(this.nativeRef);
    }

    private native void native_logoutForLogin(long _nativeRef);

    private native void nativeDestroy(long nativeRef);
  }
}
