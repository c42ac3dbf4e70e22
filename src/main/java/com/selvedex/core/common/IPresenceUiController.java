/*
 * Wraps a native presence controller that is created with an IPresenceDelegate. getPresence,
 * subscribe and unsubscribe each pass straight through the proxy to native code along with its
 * stored handle, and no presence state is cached in Java. unsubscribe takes no user id, so it does
 * not name a particular subscription on the Java side.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPresenceUiController {
    public abstract EPrensenceState getPresence(long userId);

    public abstract void subscribe(long userId);

    public abstract void unsubscribe();

    public static IPresenceUiController create(IPresenceDelegate presenceDelegate) {
        return CppProxy.create(presenceDelegate);
    }

    private static final class CppProxy extends IPresenceUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the previous flag. The first call sees false, sets it to true and
            // releases the native object. Any later call, whether explicit or from finalize, sees
            // true and does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EPrensenceState getPresence(long userId) {
            return native_getPresence(this.nativeRef, userId);
        }
        private native EPrensenceState native_getPresence(long _nativeRef, long userId);

        @Override
        public void subscribe(long userId) {
            native_subscribe(this.nativeRef, userId);
        }
        private native void native_subscribe(long _nativeRef, long userId);

        @Override
        public void unsubscribe() {
            native_unsubscribe(this.nativeRef);
        }
        private native void native_unsubscribe(long _nativeRef);

        public static native IPresenceUiController create(IPresenceDelegate presenceDelegate);
    }
}
