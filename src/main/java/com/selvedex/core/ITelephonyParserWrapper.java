/*
 * Answers phone number questions by asking native code. It checks whether text is an N11 special
 * number, and whether SMS can go to a number string, an IPhoneNumber or an IPhoneContact. It also
 * reports what fax sending allows for a number and whether a TelephonyCheckInfo describes a
 * contact support transfer. Six checks return a value at once; checkContactSupportVoicemail alone
 * reports through a callback. create builds the native object through a static native factory.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ITelephonyParserWrapper {
    public abstract boolean isN11SpecialNumber(String text);
    public abstract boolean isContactSupportTransfer(TelephonyCheckInfo telephonyCheckInfo);
    public abstract void checkContactSupportVoicemail(TelephonyCheckInfo telephonyCheckInfo, ICheckContactSupportVoiceMailCallback checkContactSupportVoiceMailCallback);
    public abstract boolean canSendSMSNumber(IPhoneNumber phoneNumber);
    public abstract int canSendFaxNumber(String phoneNumber);
    public abstract boolean canSMSNumber(String phoneNumber);
    public abstract boolean canSMSContact(IPhoneContact phoneContact);

    public static ITelephonyParserWrapper create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends ITelephonyParserWrapper {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A nonzero handle is required, since every check hands it to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native ITelephonyParserWrapper create();

        @Override
        public boolean canSMSContact(IPhoneContact phoneContact) {
            // The three SMS checks take a contact, a plain string and an IPhoneNumber; each is a
            // separate native call, so the same number given in different forms is checked by
            // different native methods.
            return native_canSMSContact(this.nativeRef, phoneContact);
        }
        private native boolean native_canSMSContact(long _nativeRef, IPhoneContact phoneContact);

        @Override
        public boolean canSMSNumber(String phoneNumber) {
            return native_canSMSNumber(this.nativeRef, phoneNumber);
        }
        private native boolean native_canSMSNumber(long _nativeRef, String phoneNumber);

        @Override
        public int canSendFaxNumber(String phoneNumber) {
            // Returns an int rather than a boolean, so the result can carry more than yes or no;
            // its values are defined natively.
            return native_canSendFaxNumber(this.nativeRef, phoneNumber);
        }
        private native int native_canSendFaxNumber(long _nativeRef, String phoneNumber);

        @Override
        public boolean canSendSMSNumber(IPhoneNumber phoneNumber) {
            return native_canSendSMSNumber(this.nativeRef, phoneNumber);
        }
        private native boolean native_canSendSMSNumber(long _nativeRef, IPhoneNumber phoneNumber);

        @Override
        public void checkContactSupportVoicemail(TelephonyCheckInfo telephonyCheckInfo, ICheckContactSupportVoiceMailCallback checkContactSupportVoiceMailCallback) {
            // Returns nothing; the answer goes to the callback passed in, and native code decides
            // when and on which thread it is called.
            native_checkContactSupportVoicemail(this.nativeRef, telephonyCheckInfo, checkContactSupportVoiceMailCallback);
        }
        private native void native_checkContactSupportVoicemail(long _nativeRef, TelephonyCheckInfo telephonyCheckInfo, ICheckContactSupportVoiceMailCallback checkContactSupportVoiceMailCallback);

        @Override
        public boolean isContactSupportTransfer(TelephonyCheckInfo telephonyCheckInfo) {
            return native_isContactSupportTransfer(this.nativeRef, telephonyCheckInfo);
        }
        private native boolean native_isContactSupportTransfer(long _nativeRef, TelephonyCheckInfo telephonyCheckInfo);

        @Override
        public boolean isN11SpecialNumber(String text) {
            // The parameter is named text rather than phoneNumber, and it is forwarded unchanged,
            // with no trimming or normalising in Java.
            return native_isN11SpecialNumber(this.nativeRef, text);
        }
        private native boolean native_isN11SpecialNumber(long _nativeRef, String text);
    }
}
