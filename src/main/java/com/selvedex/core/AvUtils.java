/*
 * Exposes meeting and call helpers as static methods. These cover formatting and checking meeting
 * IDs, looking up regions by code or name, caller headshots, validating incoming calls, and
 * reading or setting the meeting-upgraded dialog state. Each public method passes its arguments
 * unchanged to a same-named static native method on the nested CppProxy and returns what comes
 * back, so all logic and state live on the native side. CppProxy also holds a native handle whose
 * release is guarded by an atomic flag, though none of the static calls read that handle.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 会议工具类
 * 只提供静态方法
 */
public abstract class AvUtils {

    public static String getCallerHeadshot(long rcCallerId, long rcAccountId, int pixelSize) {
        return CppProxy.getCallerHeadshot(rcCallerId, rcAccountId, pixelSize);
    }

    public static String formatMeetingId(String meetingId) {
        return CppProxy.formatMeetingId(meetingId);
    }
    /**
     * Variant of formatMeetingId that also hands the given separator string to native code; how it
     * is placed is decided there.
     */
    public static String formatMeetingIdWithSepartor(String meetingId, String spearator) {
        return CppProxy.formatMeetingIdWithSepartor(meetingId, spearator);
    }

    /**
     * Void, so any result reaches the caller only through the callback, whereas
     * isIncomingCallValid takes the same uuid and caller ID and returns a boolean directly.
     */
    public static void validateIncomingCall(String uuid, long rcCallerId, IValidateIncomingCallCallback callback) {
        CppProxy.validateIncomingCall(uuid, rcCallerId, callback);
    }

    public static boolean canCurrentUserJoinRCV() {
        return CppProxy.canCurrentUserJoinRCV();
    }
    public static boolean isIncomingCallValid(String uuid, long rcCallerId) {
        return CppProxy.isIncomingCallValid(uuid, rcCallerId);
    }

    public static XRegionInfo getRegionInfoByCode(String regionCode) {
        return CppProxy.getRegionInfoByCode(regionCode);
    }
    public static XRegionInfo getRegionInfoByName(String regionName) {
        return CppProxy.getRegionInfoByName(regionName);
    }

    /**
     * Pairs with setMeetingUpgradedDialogShowed below; Java keeps no copy of this state, so both
     * the check and the update go to native code.
     */
    public static boolean needShowMeetingUpgradedDialog() {
        return CppProxy.needShowMeetingUpgradedDialog();
    }
    public static void setMeetingUpgradedDialogShowed() {
        CppProxy.setMeetingUpgradedDialogShowed();
    }

    /**
     * Returns an EMeetingType synchronously, whereas invalidMeetingCheck below reports its result
     * only through the callback.
     */
    public static EMeetingType checkMeetingByIdLength(String meetingId) {
        return CppProxy.checkMeetingByIdLength(meetingId);
    }
    public static void invalidMeetingCheck(String meetingId, ICheckMeetingIdCallback callback) {
        CppProxy.invalidMeetingCheck(meetingId, callback);
    }

    public static String getInternationalNumberLink() {
        return CppProxy.getInternationalNumberLink();
    }
    public static boolean isValidZoomMeetingId(String meetingId) {
        return CppProxy.isValidZoomMeetingId(meetingId);
    }
    public static boolean isValidRCVMeetingId(String meetingId) {
        return CppProxy.isValidRCVMeetingId(meetingId);
    }

    /**
     * 原生实现代理
     */
    private static final class CppProxy extends AvUtils {
        /**
         * Set by the first destroy call; getAndSet makes the release run once even if finalize and
         * an explicit destroy race on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        /**
         * A zero handle is rejected with a RuntimeException; the constructor is private, so no
         * Java code outside AvUtils can call it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Covers proxies never destroyed explicitly: when the garbage collector finalizes one,
         * destroy runs, and the flag makes it a no-op if it already ran.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native boolean canCurrentUserJoinRCV();

        public static native EMeetingType checkMeetingByIdLength(String meetingId);

        public static native String formatMeetingId(String meetingId);

        public static native String formatMeetingIdWithSepartor(String meetingId, String spearator);

        public static native String getCallerHeadshot(long rcCallerId, long rcAccountId, int pixelSize);

        public static native String getInternationalNumberLink();

        public static native XRegionInfo getRegionInfoByCode(String regionCode);

        public static native XRegionInfo getRegionInfoByName(String regionName);

        public static native void invalidMeetingCheck(String meetingId, ICheckMeetingIdCallback callback);

        public static native boolean isIncomingCallValid(String uuid, long rcCallerId);

        public static native boolean isValidRCVMeetingId(String meetingId);

        public static native boolean isValidZoomMeetingId(String meetingId);

        /**
         * The only instance native method in this proxy; every other native method is static and
         * takes no handle.
         */
        private native void nativeDestroy(long nativeRef);

        public static native boolean needShowMeetingUpgradedDialog();

        public static native void setMeetingUpgradedDialogShowed();

        public static native void validateIncomingCall(String uuid, long rcCallerId, IValidateIncomingCallCallback callback);
    }
}
