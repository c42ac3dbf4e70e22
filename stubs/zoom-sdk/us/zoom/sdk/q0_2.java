// Stand-in for the Zoom SDK's us.zoom.sdk.q0_2 (us.zoom.meetingsdk:zoomsdk, not served): a scheduled meeting's settings, each getter reading what its setter wrote.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class q0_2 {
    public enum a_2 { AUDIO_TYPE_VOIP, AUDIO_TYPE_TELEPHONY, AUDIO_TYPE_VOIP_AND_TELEPHONEY, AUDIO_TYPE_THIRD_PARTY_AUDIO }

    public enum b_2 { AutoRecordType_Disabled, AutoRecordType_LocalRecord, AutoRecordType_CloudRecord }

    long uniqueId;
    long number;
    private boolean hostVideoOff;
    private boolean attendeeVideoOff;
    private boolean joinBeforeHost;
    private boolean usePmi;
    private boolean signedInOnly;
    private boolean recordingAllowed = true;
    private boolean waitingRoom;
    private int repeatType;
    private String topic = "";
    private String agenda = "";
    private String alternativeHostEmails = "";
    private long startTime;
    private long repeatEndTime;
    private int duration;
    private String password = "";
    private String scheduleFor = "";
    private a_2 audioType = a_2.AUDIO_TYPE_VOIP_AND_TELEPHONEY;
    private b_2 autoRecord = b_2.AutoRecordType_Disabled;
    private List<us.zoom.sdk.b_2> alternativeHosts = new ArrayList<>();
    private final c_2 availableIxvalorCountry = new c_2();

    public long D() { return number; }

    public long getMeetingNumber() { return number; }

    public boolean C() { return repeatType != 0; }

    public void g(int value) { repeatType = value; }

    public int getRepeatTypeCode() { return repeatType; }

    public boolean f() { return hostVideoOff; }

    public void u(boolean value) { hostVideoOff = value; }

    public boolean v() { return attendeeVideoOff; }

    public void w(boolean value) { attendeeVideoOff = value; }

    public boolean getCanJoinBeforeHost() { return joinBeforeHost; }

    public void n(boolean value) { joinBeforeHost = value; }

    public String getPassword() { return password; }

    public void j(String value) { password = value == null ? "" : value; }

    public a_2 z() { return audioType; }

    public void y(a_2 value) { audioType = value; }

    public boolean t() { return usePmi; }

    public void h(boolean value) { usePmi = value; }

    public boolean e() { return signedInOnly; }

    public void d(boolean value) { recordingAllowed = value; }

    public String G() { return scheduleFor; }

    public void x(String value) { scheduleFor = value == null ? "" : value; }

    public b_2 M() { return recordingAllowed ? autoRecord : b_2.AutoRecordType_Disabled; }

    public void m(b_2 value) { autoRecord = value; }

    public boolean I() { return waitingRoom; }

    public void K(boolean value) { waitingRoom = value; }

    public List<us.zoom.sdk.b_2> r() { return alternativeHosts; }

    public void E(List<us.zoom.sdk.b_2> value) { alternativeHosts = value == null ? new ArrayList<>() : value; }

    public c_2 getAvailableIxvalorCountry() { return availableIxvalorCountry; }
    public String getMeetingTopic() { return topic; }

    public void A(String value) { topic = value == null ? "" : value; }

    public long getStartTime() { return startTime; }

    public void L(long value) { startTime = value; }

    /** Duration in minutes. */
    public int N() { return duration; }

    public void s(int value) { duration = value; }

    public void H(String value) { agenda = value == null ? "" : value; }

    public void J(long value) { repeatEndTime = value; }

    public void l(String emails) { alternativeHostEmails = emails == null ? "" : emails; }

    public void O(c_2 countries) { availableIxvalorCountry.g(countries.c()); }

    /** The invitation text: topic, meeting number and passcode. */
    public String getInvitationEmailContentWithTime() {
        return topic + "\nMeeting ID: " + number + (password.isEmpty() ? "" : "\nPasscode: " + password);
    }
}
