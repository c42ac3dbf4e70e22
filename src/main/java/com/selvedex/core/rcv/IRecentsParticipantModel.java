/*
 * Describes a participant in a recent meeting as held by native code: name, initials, extension
 * id, person id, headshot color and a headshot URL for a requested size. The nested proxy forwards
 * each getter to a native method with its stored pointer and keeps no copies, and it releases the
 * native participant at most once, whether destroy is called directly or through finalization.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRecentsParticipantModel {
    public abstract String getHeadshotUrlWithSize(int value);

    public abstract String getExtensionId();

    public abstract String getFullName();

    public abstract long getHeadshotColor();

    public abstract String getInitialsAvatarName();

    /**
     * Returned as a long, the same type as the personId taken by
     * IRecentsShareUiController.addParticipantFromCompany.
     */
    public abstract long getPersonId();

    private static final class CppProxy extends IRecentsParticipantModel {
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
            // Runs destroy as a fallback for proxies no one destroyed explicitly; after that,
            // nativeRef must not be used for further calls.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getHeadshotUrlWithSize(int value) {
            return native_getHeadshotUrlWithSize(this.nativeRef, value);
        }
        private native String native_getHeadshotUrlWithSize(long _nativeRef, int value);

        @Override
        public String getExtensionId() {
            return native_getExtensionId(this.nativeRef);
        }
        private native String native_getExtensionId(long _nativeRef);

        @Override
        public String getFullName() {
            return native_getFullName(this.nativeRef);
        }
        private native String native_getFullName(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public long getPersonId() {
            return native_getPersonId(this.nativeRef);
        }
        private native long native_getPersonId(long _nativeRef);
    }
}
