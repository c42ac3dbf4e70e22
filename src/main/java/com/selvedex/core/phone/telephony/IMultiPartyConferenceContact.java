/*
 * Gives Java read-only access to a conference contact held in native code: display name, initials
 * name, party ID, phone number and type, raw contact ID, type, headshot colour, a photo URI for a
 * requested size, and whether a phone contact exists. Each getter in the nested proxy passes its
 * handle to native code and returns the result directly, and the proxy frees the native object at
 * most once.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMultiPartyConferenceContact {
    public abstract String getDisplayName();

    /**
     * The headshot colour comes back as a 64-bit Java long, and native code defines how it is
     * encoded.
     */
    public abstract long getHeadshotColor();

    public abstract String getInitialsAvatarName();

    public abstract String getPartyId();

    public abstract String getPhoneNumber();

    public abstract String getPhoneType();

    /**
     * The size int is named value and is passed through as it is; no Java-side check limits it.
     */
    public abstract String getPhotoUriWithSize(int value);

    public abstract String getRawContactId();

    public abstract String getType();

    public abstract boolean hasPhoneContact();

    private static final class CppProxy extends IMultiPartyConferenceContact {
        private final long nativeRef;
        /**
         * Starts false. The first destroy call sets it, and later calls, including the one from
         * finalize, then skip nativeDestroy.
         */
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
            // super.finalize runs after the release step whether this call or an earlier one freed
            // the handle.
            super.finalize();
        }

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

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
        public String getPartyId() {
            return native_getPartyId(this.nativeRef);
        }
        private native String native_getPartyId(long _nativeRef);

        @Override
        public String getPhoneNumber() {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native String native_getPhoneNumber(long _nativeRef);

        @Override
        public String getPhoneType() {
            return native_getPhoneType(this.nativeRef);
        }
        private native String native_getPhoneType(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int value) {
            return native_getPhotoUriWithSize(this.nativeRef, value);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int value);

        @Override
        public String getRawContactId() {
            return native_getRawContactId(this.nativeRef);
        }
        private native String native_getRawContactId(long _nativeRef);

        @Override
        public String getType() {
            return native_getType(this.nativeRef);
        }
        private native String native_getType(long _nativeRef);

        @Override
        public boolean hasPhoneContact() {
            // hasPhoneContact is answered in native code, and Java only passes the boolean back.
            return native_hasPhoneContact(this.nativeRef);
        }
        private native boolean native_hasPhoneContact(long _nativeRef);
    }
}
