/*
 * Read-only view of external calendars per provider, backed by a native object. Each query passes
 * an EProviderId, together with the stored handle, to a native method and returns the result
 * unchanged. The class has no factory, and IExternalCalendarSettingUiController.getViewModel
 * returns this type.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IExternalCalendarSettingViewModel {

    /**
     * The limit comes back as a plain int from native code, and Java applies no bounds of its own.
     */
    public abstract int getLimitNumberOfConnectedCalendars(EProviderId providerId);

    public abstract ArrayList<Calendar> getAvailableCalendars(EProviderId providerId);

    public abstract ArrayList<Calendar> getConnectedCalendars(EProviderId providerId);

    private static final class CppProxy extends IExternalCalendarSettingViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails construction, so every query runs against a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic flag lets only the first caller release the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            // Finalization falls back to the same once-only release, so an explicit destroy before
            // it does no harm.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getLimitNumberOfConnectedCalendars(EProviderId providerId) {
            return native_getLimitNumberOfConnectedCalendars(this.nativeRef, providerId);
        }
        private native int native_getLimitNumberOfConnectedCalendars(long _nativeRef, EProviderId providerId);

        @Override
        public ArrayList<Calendar> getAvailableCalendars(EProviderId providerId) {
            return native_getAvailableCalendars(this.nativeRef, providerId);
        }
        private native ArrayList<Calendar> native_getAvailableCalendars(long _nativeRef, EProviderId providerId);

        @Override
        public ArrayList<Calendar> getConnectedCalendars(EProviderId providerId) {
            return native_getConnectedCalendars(this.nativeRef, providerId);
        }
        private native ArrayList<Calendar> native_getConnectedCalendars(long _nativeRef, EProviderId providerId);
    }
}
