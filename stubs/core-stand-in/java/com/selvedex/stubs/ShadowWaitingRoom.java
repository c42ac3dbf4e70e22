// Stand-in for the native core's waiting room (no meeting server): a meeting that its host has not started holds each
// join with "waiting for host" (ShadowMeetingCore asks); the core polls such a meeting for each controller that the app
// opens on it, until the host starts it: then the core joins the user and tells every controller polling it.
package com.selvedex.stubs;

import android.os.Handler;
import android.os.Looper;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.ITry2JoinMeetingDelegate;
import com.selvedex.core.rcv.ITry2JoinMeetingUiController;
import com.selvedex.core.rcv.MeetingErrorType;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowWaitingRoom {
    private ShadowWaitingRoom() {}

    /** One controller polling whether the user may join a meeting. */
    static final class Poll {
        final String meetingId;
        final ITry2JoinMeetingDelegate delegate;

        Poll(String meetingId, ITry2JoinMeetingDelegate delegate) {
            this.meetingId = meetingId;
            this.delegate = delegate;
        }
    }

    private static final Set<String> NOT_STARTED = new HashSet<>();
    private static final List<Poll> POLLS = new ArrayList<>();

    /** The meeting's host has not started it yet (the test names it). */
    public static synchronized void notStartedByHost(String meetingId) {
        NOT_STARTED.add(meetingId);
    }

    static synchronized boolean waitsForHost(String meetingId) {
        return NOT_STARTED.contains(meetingId);
    }

    /** The host starts the meeting: the core joins the waiting user and each controller polling it hears so, on the main thread. */
    public static void hostStarts(String meetingId) {
        List<Poll> polls = new ArrayList<>();
        synchronized (ShadowWaitingRoom.class) {
            NOT_STARTED.remove(meetingId);
            for (Poll p : POLLS) if (p.meetingId.equals(meetingId)) polls.add(p);
        }
        if (polls.isEmpty()) return;
        ShadowInMeeting.joined(meetingId);
        IMeetingError ok = CoreStandIn.newProxy(IMeetingError.class, MeetingErrorType.STATUS_OK);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Poll p : polls) p.delegate.onJoinMeetingStatusChanged(meetingId, ok);
        });
    }

    /** RcvUiFactory.createTry2JoinMeetingUiController: polls the meeting until the app destroys the controller. */
    static ITry2JoinMeetingUiController poll(String meetingId, Object delegate) {
        Poll p = new Poll(meetingId, (ITry2JoinMeetingDelegate) delegate);
        synchronized (ShadowWaitingRoom.class) { POLLS.add(p); }
        return CoreStandIn.newProxy(ITry2JoinMeetingUiController.class, p);
    }

    @Implements(className = "com.selvedex.core.rcv.ITry2JoinMeetingUiController$CppProxy", isInAndroidSdk = false)
    public static class Try2Join {
        @Implementation
        protected void native_onDestroy(long ref) {
            synchronized (ShadowWaitingRoom.class) { POLLS.remove(CoreStandIn.delegateOf(ref)); }
        }
    }
}
