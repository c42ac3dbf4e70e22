/*
 * Wraps a native contact picked in a selection flow. Getters read ids, names, email, phone, type,
 * initials, colour and photo URI, and setters change the name, phone, email and a selectable flag.
 * The static toSelectedContact converts an IContact into this form in native code and returns the
 * proxy. No value is cached in Java, so every getter asks native code for whatever it holds at
 * that moment, including values just changed through a setter.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ISelectedContact {
    /**
     * The setters return nothing and act on the native object directly. A later getter on the same
     * proxy queries native code again.
     */
    public abstract void setSelectable(boolean enabled);
    public abstract void setPhone(String text);
    public abstract void setName(String text);
    public abstract void setEmail(String text);
    /**
     * Identifiers come in two forms: getRawContactId and getRcExtensionId return strings, while
     * getContactId and getContactRemoteId return longs.
     */
    public abstract String getRawContactId();
    public abstract String getInitialsAvatarName();
    public abstract String getEmail();
    public abstract String getDisplayName();
    public abstract long getContactId();
    public abstract EContactType getType();
    /**
     * The size goes unchanged to native code, and Java does no validation or scaling before
     * forwarding it.
     */
    public abstract String getPhotoUriWithSize(int size);
    public abstract long getHeadshotColor();
    public abstract long getContactRemoteId();
    public abstract String getPhoneNumber();
    public abstract String getRcExtensionId();

    /**
     * This factory is the only Java path in this class to an instance. The IContact is handed to
     * native code, which produces the selected-contact object.
     */
    public static ISelectedContact toSelectedContact(IContact contact) {
        return CppProxy.toSelectedContact(contact);
    }

    private static final class CppProxy extends ISelectedContact {
        private final long nativeRef;
        /**
         * This flag keeps nativeDestroy to a single call across explicit destroy and finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public static native ISelectedContact toSelectedContact(IContact contact);

        public void _djinni_private_destroy() {
            // getAndSet lets only the first caller see false, so a second call from finalize after
            // an explicit destroy does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public long getContactId() {
            return native_getContactId(this.nativeRef);
        }
        private native long native_getContactId(long _nativeRef);

        @Override
        public String getDisplayName() {
            return native_getDisplayName(this.nativeRef);
        }
        private native String native_getDisplayName(long _nativeRef);

        @Override
        public String getEmail() {
            return native_getEmail(this.nativeRef);
        }
        private native String native_getEmail(long _nativeRef);

        @Override
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public String getRawContactId() {
            return native_getRawContactId(this.nativeRef);
        }
        private native String native_getRawContactId(long _nativeRef);

        @Override
        public void setEmail(String text) {
            native_setEmail(this.nativeRef, text);
        }
        private native void native_setEmail(long _nativeRef, String text);

        @Override
        public void setName(String text) {
            native_setName(this.nativeRef, text);
        }
        private native void native_setName(long _nativeRef, String text);

        @Override
        public void setPhone(String text) {
            native_setPhone(this.nativeRef, text);
        }
        private native void native_setPhone(long _nativeRef, String text);

        @Override
        public void setSelectable(boolean enabled) {
            native_setSelectable(this.nativeRef, enabled);
        }
        private native void native_setSelectable(long _nativeRef, boolean enabled);

        @Override
        public EContactType getType() {
            return native_getType(this.nativeRef);
        }
        private native EContactType native_getType(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public long getContactRemoteId() {
            return native_getContactRemoteId(this.nativeRef);
        }
        private native long native_getContactRemoteId(long _nativeRef);

        @Override
        public String getPhoneNumber() {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native String native_getPhoneNumber(long _nativeRef);

        @Override
        public String getRcExtensionId() {
            return native_getRcExtensionId(this.nativeRef);
        }
        private native String native_getRcExtensionId(long _nativeRef);
    }
}
