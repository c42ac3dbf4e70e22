// Stand-in for the native core's meeting details: the details of a meeting scheduled through the app (ShadowScheduleCore
// keeps it), which the user hosts; loading them answers after the core's round trip.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingInfoDelegate;
import com.selvedex.core.rcv.IMeetingInfoModel;
import com.selvedex.core.rcv.IMeetingInfoUiController;
import com.selvedex.core.rcv.MeetingErrorType;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

public final class ShadowMeetingInfo {
    private ShadowMeetingInfo() {}

    private static ShadowScheduleCore.Meeting meeting(Object id) {
        ShadowScheduleCore.Meeting m = id instanceof String ? ShadowScheduleCore.byId((String) id) : null;
        return m == null ? new ShadowScheduleCore.Meeting() : m;
    }

    @Implements(className = "com.selvedex.core.rcv.IMeetingInfoUiController$CppProxy", isInAndroidSdk = false)
    public static class Controller {
        private static final Map<Long, IMeetingInfoDelegate> DELEGATES = new ConcurrentHashMap<>();
        @RealObject private IMeetingInfoUiController real;

        @Implementation protected void native_setDelegate(long ref, IMeetingInfoDelegate delegate) { DELEGATES.put(ref, delegate); }

        @Implementation
        protected IMeetingInfoModel native_getModel(long ref) {
            return CoreStandIn.newProxy(IMeetingInfoModel.class, meeting(CoreStandIn.delegateOf(ref)));
        }

        /** The meeting's options are those it was scheduled with, already at hand: they need no round trip. */
        @Implementation protected boolean native_syncMeetingOptions(long ref) { return true; }

        @Implementation
        protected void native_load(long ref) {
            IMeetingInfoDelegate d = DELEGATES.get(ref);
            IMeetingInfoUiController self = real;
            if (d != null) new Handler(Looper.getMainLooper()).post(() -> d.onLoad(self, CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.STATUS_OK)));
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IMeetingInfoModel$CppProxy", isInAndroidSdk = false)
    public static class Model {
        private static ShadowScheduleCore.Meeting of(long ref) {
            return (ShadowScheduleCore.Meeting) CoreStandIn.delegateOf(ref);
        }

        @Implementation protected String native_getEventId(long ref) { return of(ref).id; }
        @Implementation protected String native_getEventInstanceId(long ref) { return of(ref).id; }
        @Implementation protected String native_getMeetId(long ref) { return of(ref).id; }
        @Implementation protected String native_getTitle(long ref) { return of(ref).name; }
        @Implementation protected String native_getMeetName(long ref) { return of(ref).name; }
        @Implementation protected String native_getPassword(long ref) { return of(ref).password; }
        @Implementation protected long native_getStartTime(long ref) { return of(ref).start(); }
        @Implementation protected long native_getMeetingStartTime(long ref) { return of(ref).start(); }
        @Implementation protected long native_getEndTime(long ref) { return of(ref).end(); }
        @Implementation protected boolean native_isHost(long ref) { return true; }
        @Implementation protected boolean native_isMeetingScheduledForMyself(long ref) { return true; }
        @Implementation protected String native_getMeetLink(long ref) { return ""; }
        @Implementation protected String native_getLink(long ref) { return ""; }
        @Implementation protected String native_getMeetingNotes(long ref) { return ""; }
        /** A meeting scheduled through the app has no waiting room (the schedule form sets none here). */
        @Implementation protected com.selvedex.core.rcv.EWaitingRoomMode native_getWaitingRoomMode(long ref) { return com.selvedex.core.rcv.EWaitingRoomMode.WAITING_ROOM_OFF; }
    }
}
