/*
 * Mutable bean for one device calendar occurrence. JoinNowUtils.read fills it from a cursor row,
 * and covertToXJoinNowEvent turns it into the immutable XJoinNowEvent that the native core
 * receives.
 */
package com.ixlevan.pal.impl.calendar;

import com.ixlevan.pal.core.XJoinNowEvent;

import java.util.ArrayList;

/** A device calendar event occurrence as read from CalendarContract.Instances (JoinNowUtils, JoinNowUtil). */
public class JoinNowEvent {
    private String eventIdentifier;
    private String eventInstanceIdentifier;
    private String title;
    /**
     * Becomes the description of the XJoinNowEvent.
     */
    private String notes;
    /**
     * JoinNowUtils.read sets none of the fields from here through replyEmails, so they keep their
     * defaults unless a setter is called.
     */
    private String color;
    private String location;
    private String organizer;
    /**
     * Milliseconds, taken from Instances.BEGIN and Instances.END by JoinNowUtils.read.
     */
    private long startTime;
    private long endTime;
    private boolean isAllDay;
    private boolean isEventOrganizer;
    private boolean isUserAcceptedEvent;
    private boolean isRepeat;
    private boolean hasMultiAttendees;
    /**
     * Starts as an empty list, so getReplyEmails is never null unless setReplyEmails is given
     * null.
     */
    private ArrayList<String> replyEmails = new ArrayList<>();

    public String getEventIdentifier() { return eventIdentifier; }
    public void setEventIdentifier(String value) { eventIdentifier = value; }
    public String getEventInstanceIdentifier() { return eventInstanceIdentifier; }
    public void setEventInstanceIdentifier(String value) { eventInstanceIdentifier = value; }
    public String getTitle() { return title; }
    public void setTitle(String value) { title = value; }
    public String getNotes() { return notes; }
    public void setNotes(String value) { notes = value; }
    public String getColor() { return color; }
    public void setColor(String value) { color = value; }
    public String getLocation() { return location; }
    public void setLocation(String value) { location = value; }
    public String getOrganizer() { return organizer; }
    public void setOrganizer(String value) { organizer = value; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long value) { startTime = value; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long value) { endTime = value; }
    public boolean getIsAllDay() { return isAllDay; }
    public void setIsAllDay(boolean value) { isAllDay = value; }
    public boolean getIsEventOrganizer() { return isEventOrganizer; }
    public void setIsEventOrganizer(boolean value) { isEventOrganizer = value; }
    public boolean getIsUserAcceptedEvent() { return isUserAcceptedEvent; }
    public void setIsUserAcceptedEvent(boolean value) { isUserAcceptedEvent = value; }
    public boolean getIsRepeat() { return isRepeat; }
    public void setIsRepeat(boolean value) { isRepeat = value; }
    public boolean getHasMultiAttendees() { return hasMultiAttendees; }
    public void setHasMultiAttendees(boolean value) { hasMultiAttendees = value; }
    public ArrayList<String> getReplyEmails() { return replyEmails; }
    /**
     * Replaces the list reference itself, so a null argument makes getReplyEmails return null.
     */
    public void setReplyEmails(ArrayList<String> value) { replyEmails = value; }

    /** The alert time is the start: an occurrence alerts when it begins. */
    public XJoinNowEvent covertToXJoinNowEvent() {
        // A null title, location or notes becomes an empty string, while the identifiers pass
        // through unchanged. For example, an event with a null title gives "" from getTitle() on
        // the result.
        return new XJoinNowEvent(eventIdentifier, eventInstanceIdentifier, title == null ? "" : title,
                location == null ? "" : location, notes == null ? "" : notes, startTime, endTime, startTime, isAllDay);
    }
}
