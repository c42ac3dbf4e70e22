// Stand-in for the native core's meeting link helpers (a join link's meeting id and passcode; a join link of the video meeting host; a meeting's type by its id; a link's meeting type name; the meeting ids the user joined) and webinar helpers: a webinar link is one on the webinar host, an audience link under
// /j/ID, /w/ID or /join and a host link at /start (the app's own link table names these paths); the core signs the
// audience in with a fresh auth code for the webinar client that asks, after its round trip.
package com.selvedex.stubs;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.video.IRcWebinarAudienceCallback;
import com.selvedex.core.video.IRcWebinarAudienceController;
import java.util.List;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowWebinar {
    private ShadowWebinar() {}

    private static final String HOST = "webinar.meetvendor.example";

    private static List<String> pathOnHost(String url) {
        Uri uri = Uri.parse(url == null ? "" : url.trim());
        return HOST.equalsIgnoreCase(uri.getHost()) ? uri.getPathSegments() : null;
    }

    @Implements(className = "com.selvedex.core.common.MeetingCommonUtils$CppProxy", isInAndroidSdk = false)
    public static class Links {
        @Implementation
        protected static boolean isRcwAudienceLink(String url) {
            List<String> path = pathOnHost(url);
            if (path == null) return false;
            return path.size() == 2 && (path.get(0).equals("j") || path.get(0).equals("w")) || path.size() == 1 && path.get(0).equals("join");
        }

        @Implementation
        protected static boolean isRcwHostLink(String url) {
            List<String> path = pathOnHost(url);
            return path != null && path.size() == 1 && path.get(0).equals("start");
        }

        /** A link of the embedded engine's meetings: a join link on the video meeting host (the app's link table names /join/ID there). */
        @Implementation
        protected static boolean isRcvLink(String url) {
            Uri uri = Uri.parse(url == null ? "" : url.trim());
            List<String> path = uri.getPathSegments();
            return "https".equalsIgnoreCase(uri.getScheme()) && "v.meetvendor.example".equalsIgnoreCase(uri.getHost()) && path.size() == 2 && path.get(0).equals("join");
        }

        /** A meeting's join link ends with its id (a huddle's, say) and may carry its passcode as pw. */
        @Implementation
        protected static String getMeetingIdFromLink(String url) {
            return url == null ? null : Uri.parse(url).getLastPathSegment();
        }

        /** A link's meeting type by name: a webinar's audience or host link names its type; any other web address (a post's link) names none. */
        @Implementation
        protected static String getMeetingTypeName(String url) {
            return isRcwAudienceLink(url) ? "RCW Audience" : isRcwHostLink(url) ? "RCW Host" : "";
        }

        @Implementation
        protected static String getMeetingPasswordFromLink(String url) {
            return url == null ? null : Uri.parse(url).getQueryParameter("pw");
        }

        /** The meeting ids the user joined (each join the core makes, each id the app records), newest first, one record an id. */
        static final java.util.LinkedList<com.selvedex.core.common.MeetingIdHistoryRecord> HISTORY = new java.util.LinkedList<>();

        @Implementation
        protected static synchronized void updateMeetingIdHistory(String meetingId, String meetingUrl, String text) {
            HISTORY.removeIf(r -> r.getMeetingId().equals(meetingId));
            HISTORY.addFirst(new com.selvedex.core.common.MeetingIdHistoryRecord(meetingId, text, meetingUrl));
        }

        @Implementation
        protected static synchronized java.util.ArrayList<com.selvedex.core.common.MeetingIdHistoryRecord> queryMeetingIdHistory(int maxCount) {
            return new java.util.ArrayList<>(HISTORY.subList(0, Math.min(maxCount, HISTORY.size())));
        }

        @Implementation
        protected static synchronized void clearMeetingIdHistory() {
            HISTORY.clear();
        }

        /** The meeting ids that the meeting server knows as meetings of the Zoom-based engine: none until a run names one. */
        public static final java.util.Set<String> zoomMeetings = java.util.concurrent.ConcurrentHashMap.newKeySet();

        /**
         * A meeting id's type as the meeting server knows it: a Zoom-based meeting it holds, else one of the embedded engine, whose
         * server takes any id of its nine digits (as it numbers its meetings); the server knows no other id.
         */
        @Implementation
        protected static com.selvedex.core.common.EMeetingType checkMeetingTypeById(String meetingId) {
            if (zoomMeetings.contains(meetingId)) return com.selvedex.core.common.EMeetingType.ZOOM;
            return meetingId != null && meetingId.matches("\\d{9}") ? com.selvedex.core.common.EMeetingType.RCV : null;
        }
    }

    @Implements(className = "com.selvedex.core.video.IRcWebinarAudienceController$CppProxy", isInAndroidSdk = false)
    public static class Audience {
        @Implementation
        protected static IRcWebinarAudienceController create() {
            return CoreStandIn.newProxy(IRcWebinarAudienceController.class, null);
        }

        @Implementation
        protected void native_getRcwAuthCode(long ref, String clientId, IRcWebinarAudienceCallback callback) {
            String code = UUID.randomUUID().toString();
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onRcwAuthCodePrepared(true, code));
        }
    }
}
