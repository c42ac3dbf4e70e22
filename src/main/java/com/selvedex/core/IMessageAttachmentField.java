/*
 * Read-only view of one attachment field: a title, a formatted value and a short flag. It is
 * backed by native memory through the private CppProxy, which forwards each getter with its handle
 * and frees that handle at most once.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMessageAttachmentField {
    public abstract String getFormattedValue();
    public abstract boolean getIsShort();
    public abstract String getTitle();

    private static final class CppProxy extends IMessageAttachmentField {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is rejected, so the proxy always wraps a non-zero native handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release idempotent across explicit destroy and finalization.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getTitle() {
            // The value is read from native code on every call, and nothing is cached.
            return native_getTitle(this.nativeRef);
        }
        private native String native_getTitle(long _nativeRef);

        @Override
        public String getFormattedValue() {
            return native_getFormattedValue(this.nativeRef);
        }
        private native String native_getFormattedValue(long _nativeRef);

        @Override
        public boolean getIsShort() {
            return native_getIsShort(this.nativeRef);
        }
        private native boolean native_getIsShort(long _nativeRef);
    }
}
