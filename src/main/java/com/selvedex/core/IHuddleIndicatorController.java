/*
 * Declares IHuddleIndicatorController, whose operations take a long id or nothing, and a private
 * proxy that holds a native handle. create passes an IHuddleIndicatorDelegate to a native factory
 * that returns the proxy. subscribe, unsubscribe, the two id queries,
 * getHuddleStatusForNotification and onDestroy each forward this.nativeRef to a native method.
 * onDestroy only calls native code and does not touch the destroyed flag, so the handle is still
 * released through _djinni_private_destroy or finalize.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IHuddleIndicatorController {
    public abstract void onDestroy();
    public abstract boolean isHuddleActive(long id);
    public abstract void getHuddleStatusForNotification(long id);
    public abstract IItemHuddle getActiveHuddleById(long id);
    public abstract void unsubscribe();
    public abstract void subscribe(long id);

    public static IHuddleIndicatorController create(IHuddleIndicatorDelegate delegate) {
        // Returns the native factory's object directly; the delegate is passed on unchecked.
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IHuddleIndicatorController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // destroyed starts false; the first call sets it and frees the handle, and a second
            // call finds true and stops.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IHuddleIndicatorController create(IHuddleIndicatorDelegate delegate);

        @Override
        public void subscribe(long id) {
            native_subscribe(this.nativeRef, id);
        }
        private native void native_subscribe(long _nativeRef, long id);

        @Override
        public void unsubscribe() {
            native_unsubscribe(this.nativeRef);
        }
        private native void native_unsubscribe(long _nativeRef);

        @Override
        public IItemHuddle getActiveHuddleById(long id) {
            // The IItemHuddle result comes straight from native code, and a null returned there is
            // passed back unchanged.
            return native_getActiveHuddleById(this.nativeRef, id);
        }
        private native IItemHuddle native_getActiveHuddleById(long _nativeRef, long id);

        @Override
        public void getHuddleStatusForNotification(long id) {
            native_getHuddleStatusForNotification(this.nativeRef, id);
        }
        private native void native_getHuddleStatusForNotification(long _nativeRef, long id);

        @Override
        public boolean isHuddleActive(long id) {
            return native_isHuddleActive(this.nativeRef, id);
        }
        private native boolean native_isHuddleActive(long _nativeRef, long id);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);
    }
}
