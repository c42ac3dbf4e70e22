/*
 * Immutable pair of a meeting id and a meeting name, both strings fixed in the constructor without
 * checks, so either may be null and then shows as "null" in toString.
 */
package com.selvedex.core;

public final class MeetingIdHistoryRecord {
    /*package*/ final String meetingId;
    /*package*/ final String meetingName;

    public MeetingIdHistoryRecord(
            String meetingId,
            String meetingName) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    @Override
    public String toString() {
        return "MeetingIdHistoryRecord{" +
                "meetingId=" + meetingId +
                "," + "meetingName=" + meetingName +
                "}";
    }
}
