/*
 * Holds one immutable record of a join-now event: two identifiers, a title, a link, start and end
 * times, notes, an enabled flag and a user display name. The constructor sets every field once,
 * and each getter reads one field back.
 */
package com.selvedex.core.joinnow;

public final class XLocalJoinNowData {
    /**
     * The fields are package-private, so code in this package can read them without the getters,
     * and final, so they never change after construction.
     */
    final Object eventId;
    final Object eventInstanceId;
    final String title;
    final Object link;
    final long startTime;
    final long endTime;
    final String meetingNotes;
    final boolean enabled;
    final String userDisplayName;

    /**
     * Stores each argument as given with no null or range check, so endTime may be earlier than
     * startTime.
     */
    public XLocalJoinNowData(Object eventId, Object eventInstanceId, String title, Object link, long startTime, long endTime, String meetingNotes, boolean enabled, String userDisplayName) {
        this.eventId = eventId;
        this.eventInstanceId = eventInstanceId;
        this.title = title;
        this.link = link;
        this.startTime = startTime;
        this.endTime = endTime;
        this.meetingNotes = meetingNotes;
        this.enabled = enabled;
        this.userDisplayName = userDisplayName;
    }

    public Object getEventId() {
        return eventId;
    }

    public Object getEventInstanceId() {
        return eventInstanceId;
    }

    public String getTitle() {
        return title;
    }

    public Object getLink() {
        return link;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMeetingNotes() {
        return meetingNotes;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }
}
