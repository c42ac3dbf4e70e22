/*
 * Exposes telephony queries as static Java methods, each of which passes its arguments unchanged
 * to a same-named static native method on the nested CppProxy and returns that result. None of
 * these static calls touches an instance or a nativeRef, so they can be made without holding any
 * object. A CppProxy instance, when one exists, owns a native handle and releases it once through
 * _djinni_private_destroy.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PhoneInformation {
    /**
     * The callId string goes to native code as is; this layer neither checks it for null nor
     * normalizes it.
     */
    public static boolean canPickUpCall(String callId) {
        return CppProxy.canPickUpCall(callId);
    }

    public static boolean checkConditionForVoipEmergencyCall() {
        return CppProxy.checkConditionForVoipEmergencyCall();
    }

    /**
     * Returns whatever EE911Status value native code yields, with no mapping or default applied
     * here.
     */
    public static EE911Status getRcE911Status() {
        return CppProxy.getRcE911Status();
    }

    public static boolean hasHUDFeature() {
        return CppProxy.hasHUDFeature();
    }

    public static boolean isCurrentUserPhoneNumber(String phoneNumber) {
        return CppProxy.isCurrentUserPhoneNumber(phoneNumber);
    }

    public static boolean isMmsBetaFlagOn() {
        return CppProxy.isMmsBetaFlagOn();
    }

    public static boolean isNeedEmergencyCallViaVoip() {
        return CppProxy.isNeedEmergencyCallViaVoip();
    }

    public static boolean isParkLocationExtension(String extension) {
        return CppProxy.isParkLocationExtension(extension);
    }

    public static boolean isPromote2RcvFeatureOn() {
        return CppProxy.isPromote2RcvFeatureOn();
    }

    public static boolean isRcConferenceCall(String phoneNumber) {
        return CppProxy.isRcConferenceCall(phoneNumber);
    }

    public static boolean isRcE911Required() {
        return CppProxy.isRcE911Required();
    }

    public static boolean isUseNewNotification() {
        return CppProxy.isUseNewNotification();
    }

    /**
     * Return whether the client should pick up incoming calls on hold.
     *
     * @return shouldPickUpCallsOnHold
     */
    public static boolean shouldPickUpCallsOnHold() {
        return CppProxy.shouldPickUpCallsOnHold();
    }

    public static boolean shouldRingOnMonitoredCall() {
        return CppProxy.shouldRingOnMonitoredCall();
    }

    public static boolean validateDigitalLine() {
        return CppProxy.validateDigitalLine();
    }

    /**
     * Holds one native handle per instance and, by extending the outer class, can be passed
     * wherever a PhoneInformation is expected.
     */
    private static final class CppProxy extends PhoneInformation {
        /**
         * Set once the handle has been released, so repeated destroy calls do nothing.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private final long nativeRef;

        public void _djinni_private_destroy() {
            // getAndSet swaps in true atomically and returns the old value, so only the first
            // caller, whether explicit or the finalizer, reaches nativeDestroy and later calls
            // skip it.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Runs when the collector finalizes the proxy, so a handle not destroyed explicitly is
         * still released; the flag keeps this from repeating an earlier explicit destroy.
         */
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private CppProxy(long nativeRef) {
            // A zero handle is rejected up front, so every constructed proxy carries a nonzero
            // nativeRef.
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public static native boolean canPickUpCall(String callId);

        public static native boolean checkConditionForVoipEmergencyCall();

        public static native EE911Status getRcE911Status();

        public static native boolean hasHUDFeature();

        public static native boolean isCurrentUserPhoneNumber(String phoneNumber);

        public static native boolean isMmsBetaFlagOn();

        public static native boolean isNeedEmergencyCallViaVoip();

        public static native boolean isParkLocationExtension(String extension);

        public static native boolean isPromote2RcvFeatureOn();

        public static native boolean isRcConferenceCall(String phoneNumber);

        public static native boolean isRcE911Required();

        public static native boolean isUseNewNotification();

        public static native boolean shouldPickUpCallsOnHold();

        public static native boolean shouldRingOnMonitoredCall();

        public static native boolean validateDigitalLine();

        private native void nativeDestroy(long nativeRef);
    }
}
