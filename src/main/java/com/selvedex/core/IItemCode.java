/*
 * Read-only view of a native item with a title, a body, a numeric id and a deactivated flag. The
 * abstract class declares the accessors. The private CppProxy implements each one by passing its
 * native handle to a matching native method, so nothing is cached on the Java side. The native
 * object is released at most once, either when _djinni_private_destroy is called or during
 * finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IItemCode {
    public abstract String getTitle();
    public abstract long getId();
    public abstract String getBody();

    public abstract boolean getDeactivated();

    private static final class CppProxy extends IItemCode {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected up front with a RuntimeException, so each forwarded call receives a
            // non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public boolean getDeactivated() {
            return native_getDeactivated(this.nativeRef);
        }
        private native boolean native_getDeactivated(long _nativeRef);

        @Override
        public String getBody() {
            return native_getBody(this.nativeRef);
        }
        private native String native_getBody(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getTitle() {
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);
    }
}
