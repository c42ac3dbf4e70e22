// Stand-in for the native core's meeting helpers (the meeting engine itself is not rebuilt): meeting ids are shown in
// groups of three digits; an id that starts with a letter is shown as typed. The media engine that meetings and VoIP
// calls share starts without a cloud audio configuration (the core has none to hand out), so it uses its default.
// The meeting controller takes each request to start a meeting; with no meeting server here, none connects.
package com.selvedex.stubs;

import com.selvedex.core.rcv.XRegionInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.selvedex.core.rcv.IStartMeetingCallback;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowMeetingCore {
    private ShadowMeetingCore() {}

    @Implements(className = "com.selvedex.core.rcv.AvUtils$CppProxy", isInAndroidSdk = false)
    public static class Utils {
        @Implementation
        protected static String formatMeetingId(String meetingId) {
            return formatMeetingIdWithSeparator(meetingId, " ");
        }

        @Implementation
        protected static String formatMeetingIdWithSeparator(String meetingId, String separator) {
            if (meetingId == null || meetingId.isEmpty() || Character.isLetter(meetingId.charAt(0))) return meetingId == null ? "" : meetingId;
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < meetingId.length(); i++) {
                if (i > 0 && i % 3 == 0) out.append(separator);
                out.append(meetingId.charAt(i));
            }
            return out.toString();
        }

        @Implementation
        protected static XRegionInfo getRegionInfoByCode(String code) {
            return CoreStandIn.newProxy(XRegionInfo.class, null);
        }

        @Implementation
        protected static XRegionInfo getRegionInfoByName(String name) {
            return CoreStandIn.newProxy(XRegionInfo.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IRcvUiController$CppProxy", isInAndroidSdk = false)
    public static class RcvUi {
        private static final Map<Long, List<Boolean>> STARTS = new ConcurrentHashMap<>();

        /** The meetings that the controller behind this handle was asked to start (video on or off), in order. */
        public static List<Boolean> startRequests(long nativeRef) {
            return STARTS.getOrDefault(nativeRef, new ArrayList<>());
        }

        @Implementation
        protected void native_startMeeting(long nativeRef, boolean isVideoOn, IStartMeetingCallback callback) {
            STARTS.computeIfAbsent(nativeRef, k -> new ArrayList<>()).add(isVideoOn);
        }
    }
}
