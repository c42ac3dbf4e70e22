/*
 * Wraps meeting-related native utilities in static methods that forward directly to CppProxy:
 * meeting ID checks and formatting, region lookups by code or name, incoming-call validation and a
 * dialog-shown flag. Methods that return a value answer synchronously. invalidMeetingCheck and
 * validateIncomingCall return nothing and instead hand a callback to native code, so their outcome
 * can reach the caller only through that callback.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AvUtils {
    public static boolean checkIsRcvMeetingById(String meetingId) {
        return CppProxy.checkIsRcvMeetingById(meetingId);
    }

    public static String formatMeetingId(String meetingId) {
        return CppProxy.formatMeetingId(meetingId);
    }

    /**
     * The separator is passed through untouched; this layer supplies no default when it is null or
     * empty.
     */
    public static String formatMeetingIdWithSeparator(String meetingId, String separator) {
        return CppProxy.formatMeetingIdWithSeparator(meetingId, separator);
    }

    /**
     * Lookups by code and by name each return an XRegionInfo from native code; nothing is cached
     * on the Java side, so each call crosses into native code again.
     */
    public static XRegionInfo getRegionInfoByCode(String code) {
        return CppProxy.getRegionInfoByCode(code);
    }

    public static XRegionInfo getRegionInfoByName(String name) {
        return CppProxy.getRegionInfoByName(name);
    }

    public static void invalidMeetingCheck(String meetingId, ICheckMeetingIdCallback callback) {
        CppProxy.invalidMeetingCheck(meetingId, callback);
    }

    /**
     * Takes the same meetingId and timestamp as validateIncomingCall but returns a boolean
     * directly instead of using a callback.
     */
    public static boolean isIncomingCallValid(String meetingId, long timestamp) {
        return CppProxy.isIncomingCallValid(meetingId, timestamp);
    }

    public static boolean needShowMeetingUpgradedDialog() {
        return CppProxy.needShowMeetingUpgradedDialog();
    }

    /**
     * Takes no arguments and returns nothing, so whatever it records lives entirely on the native
     * side.
     */
    public static void setMeetingUpgradedDialogShowed() {
        CppProxy.setMeetingUpgradedDialogShowed();
    }

    public static void validateIncomingCall(String meetingId, long timestamp, IValidateIncomingCallCallback callback) {
        CppProxy.validateIncomingCall(meetingId, timestamp, callback);
    }

    private static final class CppProxy extends AvUtils {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public static native boolean checkIsRcvMeetingById(String meetingId);

        public static native String formatMeetingId(String meetingId);

        public static native String formatMeetingIdWithSeparator(String meetingId, String separator);

        public static native XRegionInfo getRegionInfoByCode(String code);

        public static native XRegionInfo getRegionInfoByName(String name);

        public static native void invalidMeetingCheck(String meetingId, ICheckMeetingIdCallback callback);

        public static native boolean isIncomingCallValid(String meetingId, long timestamp);

        public static native boolean needShowMeetingUpgradedDialog();

        public static native void setMeetingUpgradedDialogShowed();

        public static native void validateIncomingCall(String meetingId, long timestamp, IValidateIncomingCallCallback callback);
    }
}
