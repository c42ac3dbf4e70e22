package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IDialpadUiController class
 * <p>
 * provide needed biz logic data and operations for the dialpad UI
 */
public abstract class IDialpadUiController {

    /**
     * Get last callee's phone numnber
     *
     * @return the last callee's phone numnber
     */
    public abstract String getLastCalleePhoneNumber();

    /**
     * Get default caller id
     *
     * @return the default caller id
     */
    public abstract ICallerIdItem getDefaultCallerId();

    /**
     * Get count of caller ids
     *
     * @return the count of caller ids
     */
    public abstract int getCallerIdCount();

    /**
     * Get formatted phone number
     *
     * @param number,the input number
     * @return the formatted phone number
     */
    public abstract String getFormattedPhoneNumber(String number);

    /**
     * Trim the non-digits symbols, like '()- '
     *
     * @param text - the text
     * @return the trimmed text
     */
    public abstract String trimNonNumberSymbols(String text);

    /**
     * Check should the paste button visible
     *
     * @param number - the input number
     * @return whether should show the paste button or not
     */
    public abstract boolean shouldShowPasteButton(String number);

    /**
     * Extract the number from the clipboard text
     *
     * @param text - the text to parse phone number
     * @return the extracted phone number
     */
    public abstract String extractNumberFromClipText(String text);

    /**
     * Check if the specific number supports voice mail
     *
     * @param phoneNumber - the phone number
     * @param callback    - the callback to fire when check result returns
     * @return no return value
     */
    public abstract void checkPhoneNumberSupportVoiceMail(String phoneNumber,
                                                          ISupportVoiceMailCallback callback);

    /**
     * Check if the specific number supports transfer
     *
     * @param phoneNumber - the phone number
     * @param callback    - the callback to fire when check result returns
     * @return no return value
     */
    public abstract void checkPhoneNumberSupportTransfer(String phoneNumber,
                                                         ISupportTransferCallback callback);

    /**
     * Proxy for the native dialpad controller. It holds no Java-side state, so formatting,
     * trimming and clipboard parsing all happen in native code on every call.
     */
    private static final class CppProxy extends IDialpadUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Without a native object behind it the proxy would be useless, so a zero handle is
            // rejected at construction.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first caller through, so explicit destroy and
            // finalization never release the native object twice.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Backstop release for owners that skip the explicit call. It does nothing if that
            // call already ran.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getLastCalleePhoneNumber() {
            return native_getLastCalleePhoneNumber(this.nativeRef);
        }

        private native String native_getLastCalleePhoneNumber(long _nativeRef);

        @Override
        public ICallerIdItem getDefaultCallerId() {
            return native_getDefaultCallerId(this.nativeRef);
        }

        private native ICallerIdItem native_getDefaultCallerId(long _nativeRef);

        @Override
        public int getCallerIdCount() {
            // The count is read from native code on each call, and nothing is cached between
            // calls.
            return native_getCallerIdCount(this.nativeRef);
        }

        private native int native_getCallerIdCount(long _nativeRef);

        @Override
        public String getFormattedPhoneNumber(String number) {
            return native_getFormattedPhoneNumber(this.nativeRef, number);
        }

        private native String native_getFormattedPhoneNumber(long _nativeRef, String number);

        @Override
        public String trimNonNumberSymbols(String text) {
            return native_trimNonNumberSymbols(this.nativeRef, text);
        }

        private native String native_trimNonNumberSymbols(long _nativeRef, String text);

        /**
         * The decision is made in native code. No Java-side check is done on number.
         */
        @Override
        public boolean shouldShowPasteButton(String number) {
            return native_shouldShowPasteButton(this.nativeRef, number);
        }

        private native boolean native_shouldShowPasteButton(long _nativeRef, String number);

        @Override
        public String extractNumberFromClipText(String text) {
            return native_extractNumberFromClipText(this.nativeRef, text);
        }

        private native String native_extractNumberFromClipText(long _nativeRef, String text);

        /**
         * Returns without a result; the answer reaches callback. The proxy hands phoneNumber and
         * callback to native code unchecked.
         */
        @Override
        public void checkPhoneNumberSupportVoiceMail(String phoneNumber, ISupportVoiceMailCallback callback) {
            native_checkPhoneNumberSupportVoiceMail(this.nativeRef, phoneNumber, callback);
        }

        private native void native_checkPhoneNumberSupportVoiceMail(long _nativeRef, String phoneNumber, ISupportVoiceMailCallback callback);

        @Override
        public void checkPhoneNumberSupportTransfer(String phoneNumber, ISupportTransferCallback callback) {
            // Same shape as the voicemail check: the result arrives only through callback.
            native_checkPhoneNumberSupportTransfer(this.nativeRef, phoneNumber, callback);
        }

        private native void native_checkPhoneNumberSupportTransfer(long _nativeRef, String phoneNumber, ISupportTransferCallback callback);

        private native void nativeDestroy(long nativeRef);
    }
}
