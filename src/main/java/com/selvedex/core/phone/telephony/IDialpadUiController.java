/*
 * Backs a dialpad screen with native logic. create takes an ICallerIdDelegate, and the proxy it
 * returns forwards number checks, clip-text parsing, number formatting, the default caller ID and
 * the last callee number to the native object behind its handle. Two of the checks also take a
 * callback object, so they return a boolean at once and pass the callback on to native code.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDialpadUiController {
    public abstract boolean checkPhoneNumberSupportTransfer(String dialedNumber, ISupportTransferCallback supportTransferCallback);

    public abstract boolean checkPhoneNumberSupportVoiceMail(String dialedNumber, ISupportVoiceMailCallback supportVoiceMailCallback);

    public abstract String extractNumberFromClipText(String clipText);

    public abstract ICallerIdItem getDefaultCallerId();

    public abstract String getFormattedPhoneNumber(String number);

    public abstract String getLastCalleePhoneNumber();

    public static IDialpadUiController create(ICallerIdDelegate callerIdDelegate) {
        return CppProxy.create(callerIdDelegate);
    }

    private static final class CppProxy extends IDialpadUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle means there is no native dialpad object, so construction fails with a
            // RuntimeException instead of giving a proxy whose every call would pass zero.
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
        public boolean checkPhoneNumberSupportTransfer(String dialedNumber, ISupportTransferCallback supportTransferCallback) {
            // The dialed number and the callback are passed on unchanged; the Java side does not
            // check either one for null or empty.
            return native_checkPhoneNumberSupportTransfer(this.nativeRef, dialedNumber, supportTransferCallback);
        }
        private native boolean native_checkPhoneNumberSupportTransfer(long _nativeRef, String dialedNumber, ISupportTransferCallback supportTransferCallback);

        @Override
        public boolean checkPhoneNumberSupportVoiceMail(String dialedNumber, ISupportVoiceMailCallback supportVoiceMailCallback) {
            return native_checkPhoneNumberSupportVoiceMail(this.nativeRef, dialedNumber, supportVoiceMailCallback);
        }
        private native boolean native_checkPhoneNumberSupportVoiceMail(long _nativeRef, String dialedNumber, ISupportVoiceMailCallback supportVoiceMailCallback);

        @Override
        public String extractNumberFromClipText(String clipText) {
            // No parsing happens in Java. The clip text goes to native code as it is, and the
            // native result is returned directly.
            return native_extractNumberFromClipText(this.nativeRef, clipText);
        }
        private native String native_extractNumberFromClipText(long _nativeRef, String clipText);

        @Override
        public ICallerIdItem getDefaultCallerId() {
            return native_getDefaultCallerId(this.nativeRef);
        }
        private native ICallerIdItem native_getDefaultCallerId(long _nativeRef);

        @Override
        public String getFormattedPhoneNumber(String number) {
            return native_getFormattedPhoneNumber(this.nativeRef, number);
        }
        private native String native_getFormattedPhoneNumber(long _nativeRef, String number);

        @Override
        public String getLastCalleePhoneNumber() {
            // This method takes no argument, so the last callee number comes from state held by
            // the native object behind this handle.
            return native_getLastCalleePhoneNumber(this.nativeRef);
        }
        private native String native_getLastCalleePhoneNumber(long _nativeRef);

        public static native IDialpadUiController create(ICallerIdDelegate callerIdDelegate);
    }
}
