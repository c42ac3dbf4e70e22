/*
 * Immutable holder for one entry in the list that MeetingCommonUtils.queryMeetingIdHistory
 * returns: an id, a name and a url.
 */
package com.selvedex.core.common;

public final class MeetingIdHistoryRecord {
    /**
     * The fields are package-private and final, and the constructor sets them once without null
     * checks.
     */
    final String meetingId;
    final String meetingName;
    final String meetingUrl;

    public MeetingIdHistoryRecord(String meetingId, String meetingName, String meetingUrl) {
        this.meetingId = meetingId;
        this.meetingName = meetingName;
        this.meetingUrl = meetingUrl;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingUrl() {
        return meetingUrl;
    }
}
