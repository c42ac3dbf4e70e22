/*
 * Describes one delegator: a name, account id, extension id, an isMy flag and a schedule settings
 * controller. CppProxy reads each of these from native code on every call. The proxy frees its
 * native handle once, explicitly or on finalize.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyDelegator {
    public abstract IScheduleRcvSettingsUiController getScheduleController();

    public abstract String getExtensionId();

    public abstract String getAccountId();

    public abstract String getName();

    public abstract boolean isMy();

    /**
     * Holds a non-zero final handle and the atomic destroyed flag; no delegator data is kept in
     * Java fields.
     */
    private static final class CppProxy extends IMyDelegator {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Only the first call, whether explicit or from finalize, runs nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean isMy() {
            return native_isMy(this.nativeRef);
        }
        private native boolean native_isMy(long _nativeRef);

        @Override
        public String getName() {
            return native_getName(this.nativeRef);
        }
        private native String native_getName(long _nativeRef);

        @Override
        public String getAccountId() {
            return native_getAccountId(this.nativeRef);
        }
        private native String native_getAccountId(long _nativeRef);

        @Override
        public String getExtensionId() {
            return native_getExtensionId(this.nativeRef);
        }
        private native String native_getExtensionId(long _nativeRef);

        /**
         * Returns the IScheduleRcvSettingsUiController that native code provides, asking again on
         * each call because nothing is cached.
         */
        @Override
        public IScheduleRcvSettingsUiController getScheduleController() {
            return native_getScheduleController(this.nativeRef);
        }
        private native IScheduleRcvSettingsUiController native_getScheduleController(long _nativeRef);
    }
}
