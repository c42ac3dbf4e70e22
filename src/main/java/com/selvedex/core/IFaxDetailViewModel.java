/*
 * Exposes the fax currently held by a detail controller as an IFax proxy, fetched from native code
 * with the stored handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFaxDetailViewModel {

    public abstract IFax getCurrentFax();

    private static final class CppProxy extends IFaxDetailViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // This uses the same once-only release as every other proxy in this package: an atomic
            // flag guards nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public IFax getCurrentFax() {
            // Nothing is cached here; every call makes a new native request for the current fax.
            return native_getCurrentFax(this.nativeRef);
        }
        private native IFax native_getCurrentFax(long _nativeRef);
    }
}
