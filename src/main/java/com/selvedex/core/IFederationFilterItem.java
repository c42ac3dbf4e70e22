/*
 * Exposes a filter entry's id, display name and selected flag, each read by a native call that is
 * passed the handle stored in the private proxy. The proxy frees that handle at most once, through
 * its destroy method or when the finalizer runs.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IFederationFilterItem {
    public abstract String id();
    public abstract String displayName();
    public abstract boolean selected();

    private static final class CppProxy extends IFederationFilterItem {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException before any field is set, so every proxy that
            // exists holds a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet returns the old flag, so only the first caller sees false and calls
            // nativeDestroy; later calls, including the one from finalize, do nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String id() {
            return native_id(this.nativeRef);
        }
        private native String native_id(long _nativeRef);

        @Override
        public String displayName() {
            return native_displayName(this.nativeRef);
        }
        private native String native_displayName(long _nativeRef);

        @Override
        public boolean selected() {
            return native_selected(this.nativeRef);
        }
        private native boolean native_selected(long _nativeRef);
    }
}
