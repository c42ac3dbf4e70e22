/*
 * Completion callback for avatar uploads, passed to IMyProfileUiController.uploadAvatar. Java
 * subclasses can implement it, and its private CppProxy also lets a native object stand behind the
 * same type by forwarding onAvatarUploadFinished with the stored handle.
 */
package com.selvedex.core.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyProfileAvatarCallback {
    public abstract void onAvatarUploadFinished(boolean success);

    private static final class CppProxy extends IMyProfileAvatarCallback {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so the forwarded callback never passes zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first destroy call releases the native object.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onAvatarUploadFinished(boolean success) {
            native_onAvatarUploadFinished(this.nativeRef, success);
        }
        private native void native_onAvatarUploadFinished(long _nativeRef, boolean success);
    }
}
