/*
 * Represents a filter option as a type plus an int index, both read from a native object through
 * the private proxy CppProxy. The lifecycle rules match the other proxies in this package: the
 * handle must be non-zero, and an atomic flag frees the native object only once.
 */
package com.selvedex.core.joinnow;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IJoinNowFilterOption {
    public abstract EJoinNowFilterType type();

    public abstract int index();

    private static final class CppProxy extends IJoinNowFilterOption {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle fails here, before any field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Whichever of this method and finalize runs first frees the native object. The other
            // then finds the flag already set.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EJoinNowFilterType type() {
            return native_type(this.nativeRef);
        }

        private native EJoinNowFilterType native_type(long _nativeRef);

        @Override
        public int index() {
            return native_index(this.nativeRef);
        }

        private native int native_index(long _nativeRef);
    }
}
