/*
 * Read-only view of one attendee whose data lives in native code: type, ids, email, display and
 * avatar names, headshot color, extension number, guest flag, subtitle, and a photo URI for a
 * requested size. The private CppProxy forwards each getter, with its stored nativeRef, to a
 * matching native method and caches nothing, so two calls can return different values if the
 * native data changes between them. The view models hand these out from getAttendeeAtIndex and
 * cellForRowAtIndex, and each proxy releases its native object at most once, through
 * _djinni_private_destroy or finalize.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IAttendee {
    public abstract int getType();

    public abstract String getRawId();

    public abstract String getEmail();

    /**
     * The result is a primitive long, so there is no null to check, unlike the String getters,
     * whose nullness depends on native code.
     */
    public abstract long getHeadshotColor();

    public abstract long getId();

    public abstract String getInitialsAvatarName();

    public abstract long getRemoteId();

    /**
     * The int is forwarded unchanged to native code; Java does no range check, so zero or negative
     * sizes reach native code as given.
     */
    public abstract String getPhotoUriWithSize(int value);

    public abstract String getDisplayName();

    public abstract String getRcExtensionNumber();

    public abstract boolean isGuest();

    public abstract String getSubtitle();

    private static final class CppProxy extends IAttendee {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle raises a RuntimeException, so every live proxy has a non-zero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet flips the flag and returns its old value in one step, so only the first of
            // several calls, even concurrent ones, reaches nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public int getType() {
            return native_getType(this.nativeRef);
        }
        private native int native_getType(long _nativeRef);

        @Override
        public String getRawId() {
            return native_getRawId(this.nativeRef);
        }
        private native String native_getRawId(long _nativeRef);

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public long getId() {
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public long getRemoteId() {
            return native_getRemoteId(this.nativeRef);
        }
        private native long native_getRemoteId(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int value) {
            return native_getPhotoUriWithSize(this.nativeRef, value);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int value);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public String getRcExtensionNumber() {
            return native_getRcExtensionNumber(this.nativeRef);
        }
        private native String native_getRcExtensionNumber(long _nativeRef);

        @Override
        public boolean isGuest() {
            return native_isGuest(this.nativeRef);
        }
        private native boolean native_isGuest(long _nativeRef);

        @Override
        public String getSubtitle() {
            return native_getSubtitle(this.nativeRef);
        }
        private native String native_getSubtitle(long _nativeRef);
    }
}
