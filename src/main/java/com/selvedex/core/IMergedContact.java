/*
 * Read-only view of one contact whose data lives in native memory. The abstract methods define the
 * surface, and the private CppProxy subclass answers each one by passing its stored native handle
 * to a matching native method. Callers read identity fields, photo and avatar data, and email and
 * phone lists, and can turn one email or phone number into a selected-contact object. The proxy
 * owns its native handle and frees it at most once, either through an explicit destroy call or
 * when the garbage collector finalizes it.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMergedContact {
    public abstract java.util.ArrayList<IEmailAddress> getEmailAddress();
    public abstract java.util.ArrayList<IPhoneNumber> getPhoneNumbers();
    /**
     * Counterpart of getEmailsCount. In the proxy each call is a separate trip into native code,
     * so looping over indices costs one crossing per element, while getEmailAddress returns the
     * whole list in a single call.
     */
    public abstract IEmailAddress getEmailByIndex(int index);
    public abstract IPhoneNumber getPhoneNumberByIndex(int index);
    public abstract int getEmailsCount();
    public abstract int getPhoneNumbersCount();
    public abstract EContactType getType();
    public abstract boolean isGuestPerson();
    public abstract boolean isRcOrGlipMember();
    /**
     * Returns the selected-contact form of this contact for one chosen phone number.
     * getSelectedContactWithEmail is the email counterpart and takes a plain string rather than an
     * address object.
     */
    public abstract ISelectedContact getSelectedContactWithPhoneNumber(IPhoneNumber phoneNumber);
    public abstract String getRawContactId();
    /**
     * The proxy hands the requested size to native code unchanged, and native code produces the
     * URI string.
     */
    public abstract String getPhotoUriWithSize(int size);
    public abstract long getContactId();
    public abstract String getDisplayName();
    public abstract String getInitialsAvatarName();
    public abstract long getHeadshotColor();
    public abstract String getRcExtensionId();
    public abstract String getRcExtensionNumber();
    public abstract String getSubtitle();
    public abstract boolean getHasRegistered();
    public abstract long getContactRemoteId();
    public abstract ISelectedContact getSelectedContactWithEmail(String email);

    /**
     * Java side of a native object: it holds the handle, forwards every override to a native
     * method with that handle as the first argument, and owns the release of the native object.
     */
    private static final class CppProxy extends IMergedContact {
        /**
         * Handle to the native object. It is final and checked to be non-zero at construction, so
         * every forwarded call gets the same non-zero value for the whole life of the proxy.
         */
        private final long nativeRef;
        /**
         * Guards the release: it flips to true on the first destroy, so the native side is freed
         * at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with an exception, so no proxy is ever built around an
            // absent native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * Frees the native object. getAndSet is atomic, so if this runs explicitly and again from
         * finalize, or from two threads at once, only the first caller reaches nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Fallback for proxies that were not destroyed explicitly. When the collector finalizes
         * the object, it runs the same guarded release and then calls Object's finalize.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getRawContactId() {
            // Each forwarding method passes the stored handle plus its own arguments and returns
            // the native result unchanged. The same pattern holds for every method below.
            return native_getRawContactId(this.nativeRef);
        }
        private native String native_getRawContactId(long _nativeRef);

        @Override
        public ISelectedContact getSelectedContactWithPhoneNumber(IPhoneNumber phoneNumber) {
            return native_getSelectedContactWithPhoneNumber(this.nativeRef, phoneNumber);
        }
        private native ISelectedContact native_getSelectedContactWithPhoneNumber(long _nativeRef, IPhoneNumber phoneNumber);

        @Override
        public boolean isRcOrGlipMember() {
            return native_isRcOrGlipMember(this.nativeRef);
        }
        private native boolean native_isRcOrGlipMember(long _nativeRef);

        @Override
        public int getEmailsCount() {
            return native_getEmailsCount(this.nativeRef);
        }
        private native int native_getEmailsCount(long _nativeRef);

        @Override
        public int getPhoneNumbersCount() {
            return native_getPhoneNumbersCount(this.nativeRef);
        }
        private native int native_getPhoneNumbersCount(long _nativeRef);

        @Override
        public EContactType getType() {
            return native_getType(this.nativeRef);
        }
        private native EContactType native_getType(long _nativeRef);

        @Override
        public boolean isGuestPerson() {
            return native_isGuestPerson(this.nativeRef);
        }
        private native boolean native_isGuestPerson(long _nativeRef);

        @Override
        public String getPhotoUriWithSize(int size) {
            return native_getPhotoUriWithSize(this.nativeRef, size);
        }
        private native String native_getPhotoUriWithSize(long _nativeRef, int size);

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
        public String getInitialsAvatarName() {
            return native_getInitialsAvatarName(this.nativeRef);
        }
        private native String native_getInitialsAvatarName(long _nativeRef);

        @Override
        public long getHeadshotColor() {
            return native_getHeadshotColor(this.nativeRef);
        }
        private native long native_getHeadshotColor(long _nativeRef);

        @Override
        public String getRcExtensionId() {
            return native_getRcExtensionId(this.nativeRef);
        }
        private native String native_getRcExtensionId(long _nativeRef);

        @Override
        public String getRcExtensionNumber() {
            return native_getRcExtensionNumber(this.nativeRef);
        }
        private native String native_getRcExtensionNumber(long _nativeRef);

        @Override
        public String getSubtitle() {
            return native_getSubtitle(this.nativeRef);
        }
        private native String native_getSubtitle(long _nativeRef);

        @Override
        public boolean getHasRegistered() {
            return native_getHasRegistered(this.nativeRef);
        }
        private native boolean native_getHasRegistered(long _nativeRef);

        @Override
        public long getContactRemoteId() {
            return native_getContactRemoteId(this.nativeRef);
        }
        private native long native_getContactRemoteId(long _nativeRef);

        @Override
        public ISelectedContact getSelectedContactWithEmail(String email) {
            return native_getSelectedContactWithEmail(this.nativeRef, email);
        }
        private native ISelectedContact native_getSelectedContactWithEmail(long _nativeRef, String email);

        /**
         * Returns the whole email list in one native call, unlike the per-index getter.
         */
        @Override
        public java.util.ArrayList<IEmailAddress> getEmailAddress() {
            return native_getEmailAddress(this.nativeRef);
        }
        private native java.util.ArrayList<IEmailAddress> native_getEmailAddress(long _nativeRef);

        @Override
        public java.util.ArrayList<IPhoneNumber> getPhoneNumbers() {
            return native_getPhoneNumbers(this.nativeRef);
        }
        private native java.util.ArrayList<IPhoneNumber> native_getPhoneNumbers(long _nativeRef);

        @Override
        public IEmailAddress getEmailByIndex(int index) {
            return native_getEmailByIndex(this.nativeRef, index);
        }
        private native IEmailAddress native_getEmailByIndex(long _nativeRef, int index);

        @Override
        public IPhoneNumber getPhoneNumberByIndex(int index) {
            return native_getPhoneNumberByIndex(this.nativeRef, index);
        }
        private native IPhoneNumber native_getPhoneNumberByIndex(long _nativeRef, int index);
    }
}
