// Stand-in for the Zoom SDK's us.zoom.sdk.d0_2 (us.zoom.meetingsdk:zoomsdk, not served): the meeting in progress: its listeners, audio state and leaving it.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class d0_2 {
    /** Whether a meeting session is open. */
    public class a_2 {
        public boolean a() { return service.isInMeeting(); }
    }

    /** The local audio and sharing state. */
    public static class b_2 {
        private boolean audioOn = true;
        private boolean videoOn;
        private boolean sharing;

        public boolean a() { return audioOn; }

        public boolean b() { return videoOn; }

        public boolean c() { return sharing; }

        public void d(boolean mute) { audioOn = !mute; }
    }

    /** A participant: name d. */
    public static class c_2 {
        private final String name;

        c_2(String name) { this.name = name; }

        public String d() { return name; }
    }

    private final MeetingService service;
    private final List<f0_2> listeners = new ArrayList<>();
    private final b_2 audio = new b_2();
    private final a_2 session = new a_2();

    d0_2(MeetingService service) {
        this.service = service;
    }

    /** Whether the meeting is a webinar. */
    public boolean a() { return false; }

    public a_2 b() { return session; }

    public void d(f0_2 listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void i(f0_2 listener) {
        listeners.remove(listener);
    }

    public b_2 e() { return audio; }

    /** The ids of the participants: none in the stand-in's meetings. */
    public List<Long> g() { return new ArrayList<>(); }

    public c_2 c(Long userId) { return null; }

    /** The meeting's topic. */
    public String f() { return ""; }

    /** The meeting's password. */
    public String h() { return ""; }

    /** Leaves (or, for the host, ends) the meeting. */
    public void j(boolean endForAll) {
        service.a(null);
        for (f0_2 l : new ArrayList<>(listeners)) l.R0(0);
    }
}
