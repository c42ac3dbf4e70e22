/*
 * Read-only profile data backed by a native object. Each getter passes the stored handle to a
 * native method and returns the result unchanged. The class has no factory, and
 * IMyProfileUiController.getMyProfileViewModel returns this type. Nothing is cached in Java, so
 * every call reflects the native side's current state rather than a snapshot.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMyProfileViewModel {
    public abstract ArrayList<EVideoService> availableVideoServicesList();

    public abstract String getUserCustomStatus();

    public abstract String getUserDisplayName();

    /**
     * Returned as a plain int with no conversion in Java, so its encoding is whatever the native
     * side produces.
     */
    public abstract int getUserHeadshotColor();

    public abstract String getUserInitialsAvatarName();

    /**
     * The int goes to native code unchanged along with the handle, and Java performs no range
     * check on it.
     */
    public abstract String getUserPhotoUriWithSize(int value);

    /**
     * A 64-bit value returned as a Java long without conversion.
     */
    public abstract long getUserRemoteId();

    public abstract boolean isMyProfileEditable();

    private static final class CppProxy extends IMyProfileViewModel {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Construction fails on a zero handle, so every getter runs against a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The first caller to set the flag performs the release, and any later call does
            // nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Finalization releases the native object if no explicit destroy came first.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ArrayList<EVideoService> availableVideoServicesList() {
            return native_availableVideoServicesList(this.nativeRef);
        }
        private native ArrayList<EVideoService> native_availableVideoServicesList(long _nativeRef);

        @Override
        public String getUserCustomStatus() {
            return native_getUserCustomStatus(this.nativeRef);
        }
        private native String native_getUserCustomStatus(long _nativeRef);

        @Override
        public String getUserDisplayName() {
            return native_getUserDisplayName(this.nativeRef);
        }
        private native String native_getUserDisplayName(long _nativeRef);

        @Override
        public int getUserHeadshotColor() {
            return native_getUserHeadshotColor(this.nativeRef);
        }
        private native int native_getUserHeadshotColor(long _nativeRef);

        @Override
        public String getUserInitialsAvatarName() {
            return native_getUserInitialsAvatarName(this.nativeRef);
        }
        private native String native_getUserInitialsAvatarName(long _nativeRef);

        @Override
        public String getUserPhotoUriWithSize(int value) {
            return native_getUserPhotoUriWithSize(this.nativeRef, value);
        }
        private native String native_getUserPhotoUriWithSize(long _nativeRef, int value);

        @Override
        public long getUserRemoteId() {
            return native_getUserRemoteId(this.nativeRef);
        }
        private native long native_getUserRemoteId(long _nativeRef);

        @Override
        public boolean isMyProfileEditable() {
            return native_isMyProfileEditable(this.nativeRef);
        }
        private native boolean native_isMyProfileEditable(long _nativeRef);
    }
}
