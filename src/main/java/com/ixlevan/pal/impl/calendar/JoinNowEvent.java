package com.ixlevan.pal.impl.calendar;

import com.ixlevan.pal.core.XJoinNowEvent;

/** A device calendar event occurrence as read from CalendarContract.Instances. */
public class JoinNowEvent {
    final String eventId;
    final String instanceId;
    final String title;
    final String location;
    final String description;
    final long begin;
    final long end;
    final boolean allDay;

    public JoinNowEvent(String eventId, String instanceId, String title, String location, String description,
                        long begin, long end, boolean allDay) {
        this.eventId = eventId;
        this.instanceId = instanceId;
        this.title = title;
        this.location = location;
        this.description = description;
        this.begin = begin;
        this.end = end;
        this.allDay = allDay;
    }

    /** The alert time is the start: an occurrence alerts when it begins. */
    public XJoinNowEvent covertToXJoinNowEvent() {
        return new XJoinNowEvent(eventId, instanceId, title == null ? "" : title, location == null ? "" : location,
                description == null ? "" : description, begin, end, begin, allDay);
    }
}
