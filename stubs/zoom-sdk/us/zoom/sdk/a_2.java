// Stand-in for the Zoom SDK's us.zoom.sdk.a_2 (us.zoom.meetingsdk:zoomsdk, not served): the signed-in account's meeting options, dial-in countries and the users it may schedule for.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final c_2 dialInCountries = new c_2();
    private final List<b_2> scheduleForUsers = new ArrayList<>();
    public boolean recordingEnabled;
    public boolean localRecording;
    public boolean cloudRecording;
    public boolean telephony;
    public boolean thirdPartyAudio;
    public String scheduleFor;

    public c_2 a() { return dialInCountries; }

    public List<b_2> d() { return scheduleForUsers; }

    public boolean e() { return recordingEnabled; }

    public boolean f() { return thirdPartyAudio; }

    public boolean g() { return cloudRecording; }

    public boolean i() { return localRecording; }

    public boolean j() { return telephony; }

    public String l() { return scheduleFor; }
}
