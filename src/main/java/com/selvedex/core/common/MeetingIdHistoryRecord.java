package com.selvedex.core.common;

public final class MeetingIdHistoryRecord {
    final Object arg;
    final String meetingName;
    final String meetingUrl;
    final long meetingId;

    public MeetingIdHistoryRecord(Object arg, String meetingName, String meetingUrl, long meetingId) {
        this.arg = arg;
        this.meetingName = meetingName;
        this.meetingUrl = meetingUrl;
        this.meetingId = meetingId;
    }

    public Object getArg() {
        return arg;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }

    public long getMeetingId() {
        return meetingId;
    }
}
