/*
 * Exposes email notification settings to Java by forwarding each call to a native object held by a
 * handle. create passes a delegate to the native factory and returns a proxy. Each instance method
 * then hands its arguments, plus the stored handle, to a matching native method. The proxy frees
 * the native object at most once, through either an explicit destroy call or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmailNotificationUiController {
    /**
     * Forwards the delegate unchanged to the native factory and returns whatever object that
     * factory produces.
     */
    public static IEmailNotificationUiController create(IEmailNotificationDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract void loadEmailNotificationSettings();

    public abstract boolean isEmailNotificationEnabled(EEmailNotificationEvent type);

    public abstract void updateEmailNotification(EEmailNotificationEvent type, boolean targetValue);

    private static final class CppProxy extends IEmailNotificationUiController {
        /**
         * Opaque native handle. The constructor rejects zero, so a constructed proxy always holds
         * a nonzero value.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so it runs at most once for this proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old flag, so only the first caller reaches nativeDestroy,
            // whether that caller is explicit code or the finalizer. A second or racing call sees
            // true and does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void loadEmailNotificationSettings() {
            native_loadEmailNotificationSettings(this.nativeRef);
        }
        private native void native_loadEmailNotificationSettings(long _nativeRef);

        @Override
        public boolean isEmailNotificationEnabled(EEmailNotificationEvent type) {
            return native_isEmailNotificationEnabled(this.nativeRef, type);
        }
        private native boolean native_isEmailNotificationEnabled(long _nativeRef, EEmailNotificationEvent type);

        @Override
        public void updateEmailNotification(EEmailNotificationEvent type, boolean targetValue) {
            native_updateEmailNotification(this.nativeRef, type, targetValue);
        }
        private native void native_updateEmailNotification(long _nativeRef, EEmailNotificationEvent type, boolean targetValue);

        public static native IEmailNotificationUiController create(IEmailNotificationDelegate delegate);
    }
}
