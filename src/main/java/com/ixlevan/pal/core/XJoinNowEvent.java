/*
 * Value object that carries one calendar occurrence to the native core. Its nine fields are fixed
 * at construction and read through getters.
 */
package com.ixlevan.pal.core;

/** One occurrence of a device calendar event; times in milliseconds. An empty event has empty identifiers. */
public final class XJoinNowEvent {
    /**
     * Both identifiers are empty strings in the empty event that
     * JoinNowUtils.createEmptyXJoinNowEvent builds.
     */
    final String mEventIdentifier;
    final String mEventInstanceIdentifier;
    final String mTitle;
    final String mLocation;
    final String mDescription;
    /**
     * All three times are in milliseconds. JoinNowEvent.covertToXJoinNowEvent passes the start
     * time as the alert time too, and the empty event sets all three to 0.
     */
    final long mStartTime;
    final long mEndTime;
    final long mAlertTime;
    final boolean mAllDay;

    public XJoinNowEvent(String eventIdentifier, String eventInstanceIdentifier, String title, String location,
                         String description, long startTime, long endTime, long alertTime, boolean allDay) {
        this.mEventIdentifier = eventIdentifier;
        this.mEventInstanceIdentifier = eventInstanceIdentifier;
        this.mTitle = title;
        this.mLocation = location;
        this.mDescription = description;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mAlertTime = alertTime;
        this.mAllDay = allDay;
    }

    public String getEventIdentifier() { return mEventIdentifier; }
    public String getEventInstanceIdentifier() { return mEventInstanceIdentifier; }
    public String getTitle() { return mTitle; }
    public String getLocation() { return mLocation; }
    public String getDescription() { return mDescription; }
    public long getStartTime() { return mStartTime; }
    public long getEndTime() { return mEndTime; }
    public long getAlertTime() { return mAlertTime; }
    public boolean getAllDay() { return mAllDay; }
}
