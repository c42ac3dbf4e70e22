/*
 * Carries contact-change notices into native code: CppProxy forwards each call to the native
 * listener behind its handle.
 */
package com.ixlevan.pal.core;

import java.util.concurrent.atomic.AtomicBoolean;

/** Told when the device contacts change. The implementation is CppProxy, in native code. */
public abstract class IDeviceContactChangedListener {
    public abstract void onDeviceContactChanged();

    private static final class CppProxy extends IDeviceContactChangedListener {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle is refused at once, so every live proxy points at a native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller release the native listener, so repeated or
            // concurrent destroy calls do nothing more.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void onDeviceContactChanged() {
            native_onDeviceContactChanged(this.nativeRef);
        }

        private native void native_onDeviceContactChanged(long nativeRef);
    }
}

