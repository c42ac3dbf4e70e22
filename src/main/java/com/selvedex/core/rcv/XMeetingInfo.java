package com.selvedex.core.rcv;

public final class XMeetingInfo {
    final Object arg;
    final String text;
    final EAudioConnectOption eAudioConnectOption;
    final boolean enabled;
    final EAudioConnectOption audioConnectOption;
    final String meetingId;
    final String meetingName;

    public XMeetingInfo(Object arg, String text, EAudioConnectOption eAudioConnectOption, boolean enabled, EAudioConnectOption audioConnectOption, String meetingId, String meetingName) {
        this.arg = arg;
        this.text = text;
        this.eAudioConnectOption = eAudioConnectOption;
        this.enabled = enabled;
        this.audioConnectOption = audioConnectOption;
        this.meetingId = meetingId;
        this.meetingName = meetingName;
    }

    public Object getArg() {
        return arg;
    }

    public String getText() {
        return text;
    }

    public EAudioConnectOption getEAudioConnectOption() {
        return eAudioConnectOption;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public EAudioConnectOption getAudioConnectOption() {
        return audioConnectOption;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }
}
