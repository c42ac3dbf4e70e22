/*
 * Listener notified of a new width and height together with an opaque Object argument. Besides
 * Java subclasses, the private CppProxy lets a native listener appear as this type. It forwards
 * each notification through JNI and frees its handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IResolutionChangedListener {
    public abstract void onResolutionChanged(Object arg, int width, int height);

    private static final class CppProxy extends IResolutionChangedListener {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onResolutionChanged(Object arg, int width, int height) {
            // arg, width and height reach native code unchanged, with no conversion in Java.
            native_onResolutionChanged(this.nativeRef, arg, width, height);
        }
        private native void native_onResolutionChanged(long _nativeRef, Object arg, int width, int height);
    }
}
