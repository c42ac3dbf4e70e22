/*
 * Event record with final fields carrying a parameter map, a level, a meeting id, a message, a
 * name and a reserved string, each returned exactly as stored.
 */
package com.selvedex.core.rcv;

public final class RcvEvent {
    /**
     * The map is kept by reference, not copied, so changes made through the caller's map or
     * through getEventPara show up in every holder of this event.
     */
    final java.util.HashMap<String, String> eventPara;
    final RcvEventLevel level;
    final String meetingId;
    final String message;
    final RcvEventName name;
    final String reserved;

    public RcvEvent(java.util.HashMap<String, String> eventPara, RcvEventLevel level, String meetingId, String message, RcvEventName name, String reserved) {
        this.eventPara = eventPara;
        this.level = level;
        this.meetingId = meetingId;
        this.message = message;
        this.name = name;
        this.reserved = reserved;
    }

    public java.util.HashMap<String, String> getEventPara() {
        return eventPara;
    }

    public RcvEventLevel getLevel() {
        return level;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getMessage() {
        return message;
    }

    public RcvEventName getName() {
        return name;
    }

    public String getReserved() {
        return reserved;
    }
}
