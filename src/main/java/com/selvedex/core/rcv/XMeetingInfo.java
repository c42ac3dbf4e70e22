/*
 * Immutable holder for a meeting's id, name, audio connect option and end-to-end encryption flag.
 * The constructor stores each argument as given, with no null or format checks, and every getter
 * returns its stored field unchanged.
 */
package com.selvedex.core.rcv;

public final class XMeetingInfo {
    final String meetingId;
    final String meetingName;
    final EAudioConnectOption audioConnectOption;
    final boolean isE2eeEnabled;

    public XMeetingInfo(String meetingId, String meetingName, EAudioConnectOption audioConnectOption, boolean isE2eeEnabled) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
        this.audioConnectOption = audioConnectOption;
        this.isE2eeEnabled = isE2eeEnabled;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public EAudioConnectOption getAudioConnectOption() {
        return audioConnectOption;
    }

    public boolean isE2eeEnabled() {
        return isE2eeEnabled;
    }
}
