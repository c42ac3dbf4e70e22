/*
 * Java view of a native list of voicemail rows: getCount gives the number of rows and
 * voicemailForRowAtIndex fetches one row, each by forwarding the native handle. No factory is
 * declared, so instances come back from native methods such as IDalveZoUiController.getViewModel.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDalveZoViewModel {
    public abstract int getCount();

    public abstract IVoicemail voicemailForRowAtIndex(int index, boolean preload);

    private static final class CppProxy extends IDalveZoViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle would refer to no native object, so construction fails at once instead
            // of at the first forwarded call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        @Override
        public int getCount() {
            return native_getCount(this.nativeRef);
        }
        private native int native_getCount(long _nativeRef);

        @Override
        public IVoicemail voicemailForRowAtIndex(int index, boolean preload) {
            // index and preload reach native code unchanged, and Java does no range check against
            // getCount.
            return native_voicemailForRowAtIndex(this.nativeRef, index, preload);
        }
        private native IVoicemail native_voicemailForRowAtIndex(long _nativeRef, int index, boolean preload);

        public void _djinni_private_destroy() {
            // Only the first of several destroy calls reaches nativeDestroy, because getAndSet
            // flips the flag atomically.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
