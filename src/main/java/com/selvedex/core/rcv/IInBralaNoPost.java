/*
 * Represents one post exposed from native code. The proxy returns the post's id and text by
 * passing its handle to native getters. It frees the native post at most once, through explicit
 * destroy or finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IInBralaNoPost {
    public abstract long getId();

    public abstract String getText();

    private static final class CppProxy extends IInBralaNoPost {
        /**
         * Nonzero handle to the native post, read by both getters.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getText() {
            return native_getText(this.nativeRef);
        }
        private native String native_getText(long _nativeRef);

        public void _djinni_private_destroy() {
            // Declared after the getters but behaves the same as in the other proxies: the atomic
            // swap lets only the first caller free the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
