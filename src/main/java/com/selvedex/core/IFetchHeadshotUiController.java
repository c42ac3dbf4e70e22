/*
 * Requests a headshot URL through a native controller. create hands an IFetchHeadshotDelegate to
 * native code. fetchHeadshotUrl forwards an id and an index with the stored handle and returns
 * void. The delegate's onFetchedHeadshot carries a success flag and a URL string.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFetchHeadshotUiController {
    public abstract void fetchHeadshotUrl(long id, int index);

    public static IFetchHeadshotUiController create(IFetchHeadshotDelegate fetchHeadshotDelegate) {
        return CppProxy.create(fetchHeadshotDelegate);
    }

    private static final class CppProxy extends IFetchHeadshotUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException, so a proxy built with 0 never exists.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first call flips the flag from false to true and calls nativeDestroy; any later
            // call sees true and skips it.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IFetchHeadshotUiController create(IFetchHeadshotDelegate fetchHeadshotDelegate);

        /**
         * Both id and index are forwarded as is, with no Java-side range check.
         */
        @Override
        public void fetchHeadshotUrl(long id, int index) {
            native_fetchHeadshotUrl(this.nativeRef, id, index);
        }
        private native void native_fetchHeadshotUrl(long _nativeRef, long id, int index);
    }
}
