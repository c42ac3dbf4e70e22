/*
 * Controller for join-now settings, built by the static create method from an
 * IJoinNowSettingsDelegate. Calendar source selection, device permission changes, the duplication
 * banner, alert time and calendar presence status are all read and written through native calls.
 * CppProxy holds the native handle, and every override forwards its arguments with that handle.
 * Two separate shutdown paths exist: onDestroy reaches the native object, while
 * _djinni_private_destroy or finalize frees it.
 */
package com.selvedex.core.joinnow;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowSettingsUiController {
    /**
     * Returns the list the native side keeps for the given provider id. The Java side does not
     * copy or filter it.
     */
    public abstract ArrayList<String> getUncheckedCalendarSources(ECalendarProviderId eCalendarProviderId);

    /**
     * The given list is sent to native code, which works out the boolean result. An empty list is
     * passed through as it is.
     */
    public abstract boolean hasAnyCalendarSourceSelected(ArrayList<String> allCalendars);

    /**
     * Only forwards to native_onDestroy. It does not set the destroyed flag or free the handle, so
     * the proxy must still be destroyed or finalized afterwards.
     */
    public abstract void onDestroy();

    public abstract void onDeviceCalendarPermissionChanged(boolean hasPermission);

    public abstract boolean shoudShowDuplicationBanner();

    /**
     * Takes a list of sources and a provider id, the same id type that getUncheckedCalendarSources
     * reads by. Both go to native code untouched.
     */
    public abstract void uncheckCalendarSources(ArrayList<String> uncheckedCalendarSources, ECalendarProviderId eCalendarProviderId);

    public abstract EJoinNowAlertTime getAlertTime();

    /**
     * The alert time is stored only on the native side. getAlertTime reads it back through a
     * separate native call.
     */
    public abstract void setAlertTime(EJoinNowAlertTime alertTime);

    /**
     * The only public way to get a controller. The delegate goes straight to the native create,
     * which builds and returns the proxy.
     */
    public static IJoinNowSettingsUiController create(IJoinNowSettingsDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract boolean getCalendarPresenceStatus();

    public abstract void enableCalendarPresenceStatus(boolean enable);

    /**
     * CppProxy is the single implementation here. All state, including the alert time, presence
     * status and unchecked sources, lives behind nativeRef.
     */
    private static final class CppProxy extends IJoinNowSettingsUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Guards against a native create that hands back no object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call frees the native object; later calls and finalize do nothing. This is
            // the only path that releases the handle, and onDestroy does not.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<String> getUncheckedCalendarSources(ECalendarProviderId eCalendarProviderId) {
            return native_getUncheckedCalendarSources(this.nativeRef, eCalendarProviderId);
        }
        private native ArrayList<String> native_getUncheckedCalendarSources(long _nativeRef, ECalendarProviderId eCalendarProviderId);

        @Override
        public boolean hasAnyCalendarSourceSelected(ArrayList<String> allCalendars) {
            return native_hasAnyCalendarSourceSelected(this.nativeRef, allCalendars);
        }
        private native boolean native_hasAnyCalendarSourceSelected(long _nativeRef, ArrayList<String> allCalendars);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void onDeviceCalendarPermissionChanged(boolean hasPermission) {
            native_onDeviceCalendarPermissionChanged(this.nativeRef, hasPermission);
        }
        private native void native_onDeviceCalendarPermissionChanged(long _nativeRef, boolean hasPermission);

        @Override
        public boolean shoudShowDuplicationBanner() {
            return native_shoudShowDuplicationBanner(this.nativeRef);
        }
        private native boolean native_shoudShowDuplicationBanner(long _nativeRef);

        @Override
        public void uncheckCalendarSources(ArrayList<String> uncheckedCalendarSources, ECalendarProviderId eCalendarProviderId) {
            native_uncheckCalendarSources(this.nativeRef, uncheckedCalendarSources, eCalendarProviderId);
        }
        private native void native_uncheckCalendarSources(long _nativeRef, ArrayList<String> uncheckedCalendarSources, ECalendarProviderId eCalendarProviderId);

        @Override
        public EJoinNowAlertTime getAlertTime() {
            return native_getAlertTime(this.nativeRef);
        }
        private native EJoinNowAlertTime native_getAlertTime(long _nativeRef);

        @Override
        public void setAlertTime(EJoinNowAlertTime alertTime) {
            native_setAlertTime(this.nativeRef, alertTime);
        }
        private native void native_setAlertTime(long _nativeRef, EJoinNowAlertTime alertTime);

        /**
         * A static native method, so no instance or handle is needed. The native side makes the
         * object the outer create returns.
         */
        public static native IJoinNowSettingsUiController create(IJoinNowSettingsDelegate delegate);

        @Override
        public boolean getCalendarPresenceStatus() {
            return native_getCalendarPresenceStatus(this.nativeRef);
        }
        private native boolean native_getCalendarPresenceStatus(long _nativeRef);

        @Override
        public void enableCalendarPresenceStatus(boolean enable) {
            native_enableCalendarPresenceStatus(this.nativeRef, enable);
        }
        private native void native_enableCalendarPresenceStatus(long _nativeRef, boolean enable);
    }
}
