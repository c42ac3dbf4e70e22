// Stand-in for the Zoom SDK's us.zoom.sdk.e1_2 (us.zoom.meetingsdk:zoomsdk, not served): the signed-in user's scheduled meetings, kept in memory; each request answers its listeners at once.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class e1_2 {
    public enum a_2 { SUCCESS, FAILED }

    private final Map<Long, q0_2> meetings = new LinkedHashMap<>();
    private final List<f1_2> listeners = new ArrayList<>();
    private long nextId = 1;

    public void e(f1_2 listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void g(f1_2 listener) {
        listeners.remove(listener);
    }

    /** A new meeting item to fill in and schedule. */
    public q0_2 k() {
        return new q0_2();
    }

    public q0_2 h(long meetingUniqueId) {
        return meetings.get(meetingUniqueId);
    }

    /** Asks for the meeting list; the listeners get it. */
    public void d() {
        List<Long> ids = new ArrayList<>(meetings.keySet());
        for (f1_2 l : new ArrayList<>(listeners)) l.ig(0, ids);
    }

    /** Schedules a meeting. */
    public a_2 l(q0_2 meeting) {
        if (meeting == null) return a_2.FAILED;
        long id = nextId++;
        meeting.uniqueId = id;
        if (meeting.number == 0) meeting.number = 1000000000L + id;
        meetings.put(id, meeting);
        for (f1_2 l : new ArrayList<>(listeners)) l.z9(0, id);
        return a_2.SUCCESS;
    }

    /** Saves an edited meeting. */
    public a_2 m(q0_2 meeting) {
        if (meeting == null || !meetings.containsKey(meeting.uniqueId)) return a_2.FAILED;
        meetings.put(meeting.uniqueId, meeting);
        for (f1_2 l : new ArrayList<>(listeners)) l.I3(0, meeting.uniqueId);
        return a_2.SUCCESS;
    }

    public a1_2 j(long meetingUniqueId) {
        if (meetings.remove(meetingUniqueId) == null) return a1_2.SDKERR_INVALID_PARAMETER;
        for (f1_2 l : new ArrayList<>(listeners)) l.p8(0);
        return a1_2.SDKERR_SUCCESS;
    }
}
