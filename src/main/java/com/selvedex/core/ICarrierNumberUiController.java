package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ICarrierNumberUiController class
 * <p>
 * Controller for the carrier number settings.
 */
public abstract class ICarrierNumberUiController {

    /**
     * Get default caller id
     *
     * @return the default caller id
     */
    public abstract ICallerIdItem getDefaultCallerId();

    /**
     * Get account extension number
     *
     * @return the account extension number
     */
    public abstract String getAccountExtensionNumber();

    /**
     * Set carrier number
     *
     * @param carrierNumber,carrier number
     * @return No return value
     */
    public abstract void setCarrierNumber(String carrierNumber);

    /**
     * get formatted number
     *
     * @param number, the input number
     * @return formatted number
     */
    public abstract String formatNumber(String number);

    /**
     * check number is valid
     *
     * @param number, the input number
     * @return whether the input number is valid
     */
    public abstract boolean isValid(String number);

    /**
     * check is already exist in number list
     *
     * @param number, the input number
     * @return whether the input number is already exist in number list
     */
    public abstract boolean isExistInCallerIds(String number);

    /**
     * Proxy for a native carrier-number controller. It keeps no state beyond the handle and a
     * released flag, so every result comes from native code.
     */
    private static final class CppProxy extends ICarrierNumberUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // Rejects a zero handle up front, since no native object lies behind it.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // The atomic getAndSet lets only the first caller release the native object. Later
            // calls, including the finalizer, do nothing.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native side if the owner did not, then runs the superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ICallerIdItem getDefaultCallerId() {
            return native_getDefaultCallerId(this.nativeRef);
        }

        private native ICallerIdItem native_getDefaultCallerId(long _nativeRef);

        @Override
        public String getAccountExtensionNumber() {
            return native_getAccountExtensionNumber(this.nativeRef);
        }

        private native String native_getAccountExtensionNumber(long _nativeRef);

        @Override
        public void setCarrierNumber(String carrierNumber) {
            native_setCarrierNumber(this.nativeRef, carrierNumber);
        }

        private native void native_setCarrierNumber(long _nativeRef, String carrierNumber);

        @Override
        public String formatNumber(String number) {
            return native_formatNumber(this.nativeRef, number);
        }

        private native String native_formatNumber(long _nativeRef, String number);

        /**
         * Validation happens in native code. This method adds no checks of its own, including for
         * null.
         */
        @Override
        public boolean isValid(String number) {
            return native_isValid(this.nativeRef, number);
        }

        private native boolean native_isValid(long _nativeRef, String number);


        @Override
        public boolean isExistInCallerIds(String number) {
            return native_isExistInCallerIds(this.nativeRef, number);
        }

        private native boolean native_isExistInCallerIds(long _nativeRef, String number);

        private native void nativeDestroy(long nativeRef);
    }
}
