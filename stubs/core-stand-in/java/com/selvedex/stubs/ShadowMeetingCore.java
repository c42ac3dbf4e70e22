// Stand-in for the native core's meeting helpers (the meeting engine itself is not rebuilt): meeting ids are shown in
// groups of three digits; an id that starts with a letter is shown as typed. The media engine that meetings and VoIP
// calls share starts without a cloud audio configuration (the core has none to hand out), so it uses its default.
// The meeting controller takes each request to start or join a meeting and answers after its round trip: a started
// meeting gets the next id, a scheduled one too (ShadowScheduleCore keeps its details), and each join succeeds (no meeting server, no media: nobody else is in the meeting)
// unless the meeting's host has not started it (ShadowWaitingRoom): then the join waits for the host; a meeting scheduled with a
// password needs it (a join without it, or with another, is answered that the password is needed).
package com.selvedex.stubs;

import com.selvedex.core.rcv.XRegionInfo;
import java.util.ArrayList;
import java.util.List;
import com.selvedex.core.IItemRcVideo;
import com.selvedex.core.rcv.EAudioConnectOption;
import com.selvedex.core.rcv.EVideoConnectOption;
import com.selvedex.core.rcv.IJoinMeetingCallback;
import com.selvedex.core.rcv.IJoinMeetingOptions;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingItemInfo;
import com.selvedex.core.rcv.IMeetingItemWrapper;
import com.selvedex.core.rcv.IScheduleMeetingCallback;
import com.selvedex.core.rcv.MeetingSettingsModel;
import org.robolectric.util.ReflectionHelpers;
import com.selvedex.core.rcv.IStartMeetingCallback;
import com.selvedex.core.rcv.MeetingErrorType;
import com.selvedex.core.rcv.XMeetingInfo;
import java.util.concurrent.atomic.AtomicLong;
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

        /** An invitation is one the core can answer when it names a meeting. */
        @Implementation
        protected static boolean isIncomingCallValid(String meetingId, long itemId) {
            return meetingId != null && !meetingId.isEmpty();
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
        private static final List<Boolean> STARTS = new ArrayList<>();
        private static final List<String> JOINS = new ArrayList<>();

        /** The meetings that the core was asked to start (video on or off) in this process, in order. */
        public static synchronized List<Boolean> startRequests() {
            return new ArrayList<>(STARTS);
        }

        /** The ids of the meetings that the core was asked to join in this process, in order. */
        public static synchronized List<String> joinRequests() {
            return new ArrayList<>(JOINS);
        }

        private static final AtomicLong NEXT_MEETING = new AtomicLong(100000001);

        @Implementation
        protected void native_startMeeting(long nativeRef, boolean isVideoOn, IStartMeetingCallback callback) {
            synchronized (RcvUi.class) { STARTS.add(isVideoOn); }
            String meetingId = String.valueOf(NEXT_MEETING.getAndIncrement());
            if (callback != null) CoreStandIn.later(() -> callback.onStartRcvMeeting(CoreStandIn.newProxy(IMeetingItemWrapper.class, meetingId), ok()));
        }

        @Implementation
        protected void native_joinMeetingWithOptions(long nativeRef, IJoinMeetingOptions options, IJoinMeetingCallback callback) {
            synchronized (RcvUi.class) { JOINS.add(options.getMeetingId()); }
            ShadowWebinar.Links.updateMeetingIdHistory(options.getMeetingId(), "", "");
            XMeetingInfo info = new XMeetingInfo(options.getMeetingId(), "", EAudioConnectOption.USE_DEFAULT, false);
            ShadowScheduleCore.Meeting scheduled = ShadowScheduleCore.byId(options.getMeetingId() == null ? null : options.getMeetingId().replaceAll("\\s", ""));
            if (scheduled != null && !scheduled.password.isEmpty() && !scheduled.password.equals(Join.of(options).password)) {
                if (callback != null) CoreStandIn.later(() -> callback.onJoinMeeting(info, CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.NEED_PASSWORD)));
                return;
            }
            if (ShadowWaitingRoom.waitsForHost(info.getMeetingId())) {
                if (callback != null) CoreStandIn.later(() -> callback.onJoinMeeting(info, CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.TAP_WAITING_HOST_CONFERENCE)));
                return;
            }
            CoreStandIn.later(() -> { ShadowInMeeting.joined(info.getMeetingId(), Join.of(options).userName); if (callback != null) callback.onJoinMeeting(info, ok()); });
        }

        @Implementation
        protected void native_scheduleMeeting(long nativeRef, MeetingSettingsModel settings, IScheduleMeetingCallback callback) {
            String meetingId = String.valueOf(NEXT_MEETING.getAndIncrement());
            ShadowScheduleCore.scheduled((ShadowScheduleCore.Meeting) CoreStandIn.delegateOf(ReflectionHelpers.getField(settings, "nativeRef")), meetingId);
            if (callback != null) CoreStandIn.later(() -> callback.onScheduleMeeting(CoreStandIn.newProxy(IMeetingItemWrapper.class, meetingId), ok()));
        }

        /** The core answers a request after its round trip, on the main thread. */

        private static IMeetingError ok() {
            return CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.STATUS_OK);
        }
    }

    /** A join's options: the meeting's id, the password the app gave (a meeting scheduled with one asks for it) and the name the user joins under. */
    static final class Join {
        final String meetingId;
        String password = "";
        String userName;

        Join(String meetingId) {
            this.meetingId = meetingId;
        }

        static Join of(IJoinMeetingOptions options) {
            return (Join) CoreStandIn.delegateOf(ReflectionHelpers.getField(options, "nativeRef"));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IJoinMeetingOptions$CppProxy", isInAndroidSdk = false)
    public static class JoinOptions {
        @Implementation
        protected static IJoinMeetingOptions create(String meetingId, EAudioConnectOption audio, EVideoConnectOption video) {
            return CoreStandIn.newProxy(IJoinMeetingOptions.class, new Join(meetingId));
        }

        @Implementation
        protected String native_getMeetingId(long nativeRef) {
            return ((Join) CoreStandIn.delegateOf(nativeRef)).meetingId;
        }

        @Implementation
        protected void native_setPassword(long nativeRef, String password) {
            ((Join) CoreStandIn.delegateOf(nativeRef)).password = password == null ? "" : password;
        }

        @Implementation
        protected void native_setUserName(long nativeRef, String userName) {
            ((Join) CoreStandIn.delegateOf(nativeRef)).userName = userName;
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IMeetingItemWrapper$CppProxy", isInAndroidSdk = false)
    public static class MeetingItem {
        @Implementation
        protected String native_rcvMeetingId(long nativeRef) {
            return (String) CoreStandIn.delegateOf(nativeRef);
        }

        @Implementation
        protected IMeetingItemInfo native_meetingItemInfo(long nativeRef) {
            return CoreStandIn.newProxy(IMeetingItemInfo.class, ShadowScheduleCore.byId((String) CoreStandIn.delegateOf(nativeRef)));
        }

        @Implementation
        protected IItemRcVideo native_getRcVideo(long nativeRef) {
            return CoreStandIn.newProxy(IItemRcVideo.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IMeetingError$CppProxy", isInAndroidSdk = false)
    public static class MeetingError {
        @Implementation
        protected MeetingErrorType native_type(long nativeRef) {
            return (MeetingErrorType) CoreStandIn.delegateOf(nativeRef);
        }
    }
}
