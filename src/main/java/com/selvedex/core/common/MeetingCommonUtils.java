/*
 * Exposes meeting helpers as static methods. They read a meeting link's id, password, token or
 * type name, classify links, check a meeting type by id, read audio and video mute state, signal
 * meeting entry and exit, and manage a meeting-id history. Every public method forwards its
 * arguments unchanged to a static native method of the private CppProxy and returns that method's
 * result as-is. Because these calls are static and need no instance, the proxy's handle and its
 * destroy logic play no part in them. queryMeetingIdHistory is the path that hands back
 * MeetingIdHistoryRecord objects, as an ArrayList.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MeetingCommonUtils {
    public static EMeetingType checkMeetingTypeById(String meetingId) {
        return CppProxy.checkMeetingTypeById(meetingId);
    }

    public static void clearMeetingIdHistory() {
        CppProxy.clearMeetingIdHistory();
    }

    /**
     * enterMeeting and exitMeeting take no arguments and keep no Java state, so nothing here
     * enforces that they are called in pairs or in order.
     */
    public static void enterMeeting() {
        CppProxy.enterMeeting();
    }

    public static void exitMeeting() {
        CppProxy.exitMeeting();
    }

    /**
     * Each link parser takes the full url and returns the native result directly; Java does no
     * trimming, validation or null handling first.
     */
    public static String getMeetingIdFromLink(String url) {
        return CppProxy.getMeetingIdFromLink(url);
    }

    public static String getMeetingPasswordFromLink(String url) {
        return CppProxy.getMeetingPasswordFromLink(url);
    }

    public static String getMeetingTokenFromLink(String url) {
        return CppProxy.getMeetingTokenFromLink(url);
    }

    public static String getMeetingTypeName(String url) {
        return CppProxy.getMeetingTypeName(url);
    }

    public static boolean isAudioMute() {
        return CppProxy.isAudioMute();
    }

    public static boolean isRcMeetingLink(String meetingUrl) {
        return CppProxy.isRcMeetingLink(meetingUrl);
    }

    public static boolean isRcvLink(String meetingUrl) {
        return CppProxy.isRcvLink(meetingUrl);
    }

    public static boolean isRcwAudienceLink(String url) {
        return CppProxy.isRcwAudienceLink(url);
    }

    public static boolean isRcwHostLink(String url) {
        return CppProxy.isRcwHostLink(url);
    }

    public static boolean isVideoMute() {
        return CppProxy.isVideoMute();
    }

    /**
     * maxCount is passed through without a range check, so native code decides how zero or
     * negative values are treated.
     */
    public static ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int maxCount) {
        return CppProxy.queryMeetingIdHistory(maxCount);
    }

    public static void updateMeetingIdHistory(String meetingId, String meetingUrl, String text) {
        CppProxy.updateMeetingIdHistory(meetingId, meetingUrl, text);
    }

    private static final class CppProxy extends MeetingCommonUtils {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that no proxy exists without a native object reference.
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

        public static native EMeetingType checkMeetingTypeById(String meetingId);

        public static native void clearMeetingIdHistory();

        public static native void enterMeeting();

        public static native void exitMeeting();

        public static native String getMeetingIdFromLink(String url);

        public static native String getMeetingPasswordFromLink(String url);

        public static native String getMeetingTokenFromLink(String url);

        public static native String getMeetingTypeName(String url);

        public static native boolean isAudioMute();

        public static native boolean isRcMeetingLink(String meetingUrl);

        public static native boolean isRcvLink(String meetingUrl);

        public static native boolean isRcwAudienceLink(String url);

        public static native boolean isRcwHostLink(String url);

        public static native boolean isVideoMute();

        public static native ArrayList<MeetingIdHistoryRecord> queryMeetingIdHistory(int maxCount);

        public static native void updateMeetingIdHistory(String meetingId, String meetingUrl, String text);
    }
}
