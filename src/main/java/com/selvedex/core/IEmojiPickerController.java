/*
 * Wraps a native emoji-picker controller. create returns a proxy over a native handle, and
 * getEmojiPickerViewModel returns the view model that native code backs for it.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmojiPickerController {
    public abstract IEmojiPickerViewModel getEmojiPickerViewModel();

    public static IEmojiPickerController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IEmojiPickerController {
        private final long nativeRef;
        /**
         * Makes destruction idempotent across an explicit destroy and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            // The native create must return a live handle; zero fails here.
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the caller that flips the flag from false to true calls nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IEmojiPickerController create();

        @Override
        public IEmojiPickerViewModel getEmojiPickerViewModel() {
            return native_getEmojiPickerViewModel(this.nativeRef);
        }
        private native IEmojiPickerViewModel native_getEmojiPickerViewModel(long _nativeRef);
    }
}
