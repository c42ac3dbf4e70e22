/*
 * Declares a display name, a total count and an index lookup for ITextMessageContactInfo. They are
 * backed by a private proxy that forwards each call, with the native handle, to native code and
 * returns the result as is.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IGroupTextProfileViewModel {
    public abstract String getGroupTextDisplayName();
    public abstract int getContactInfoTotalCount();
    public abstract ITextMessageContactInfo getContactInfoAtIndex(int index);

    private static final class CppProxy extends IGroupTextProfileViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Zero is refused, so the native getters always get a non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet(true) lets only the first release reach nativeDestroy, even when finalize
            // runs later.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getGroupTextDisplayName() {
            return native_getGroupTextDisplayName(this.nativeRef);
        }
        private native String native_getGroupTextDisplayName(long _nativeRef);

        @Override
        public int getContactInfoTotalCount() {
            return native_getContactInfoTotalCount(this.nativeRef);
        }
        private native int native_getContactInfoTotalCount(long _nativeRef);

        @Override
        public ITextMessageContactInfo getContactInfoAtIndex(int index) {
            // index is passed without any Java-side bounds check against getContactInfoTotalCount.
            return native_getContactInfoAtIndex(this.nativeRef, index);
        }
        private native ITextMessageContactInfo native_getContactInfoAtIndex(long _nativeRef, int index);
    }
}
