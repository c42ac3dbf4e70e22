/*
 * Holds four strings set once through the constructor: an auth value, a source, a meeting id and a
 * participant id. Getters and toString read them back. Because no equals or hashCode is defined,
 * two instances with equal strings are still unequal under equals.
 */
package com.selvedex.core;

public final class RcUtmParameters {

    final String rcUtmAuth;

    final String rcUtmSource;

    final String rcUtmMeetingId;

    final String rcUtmParticipantId;

    public RcUtmParameters(String rcUtmAuth,
                           String rcUtmSource,
                           String rcUtmMeetingId,
                           String rcUtmParticipantId) {
        this.rcUtmAuth = rcUtmAuth;
        this.rcUtmSource = rcUtmSource;
        this.rcUtmMeetingId = rcUtmMeetingId;
        this.rcUtmParticipantId = rcUtmParticipantId;
    }

    public String getRcUtmAuth() {
        return rcUtmAuth;
    }

    public String getRcUtmMeetingId() {
        return rcUtmMeetingId;
    }

    public String getRcUtmParticipantId() {
        return rcUtmParticipantId;
    }

    public String getRcUtmSource() {
        return rcUtmSource;
    }

    @Override
    public String toString() {
        // Example: the fields a, b, c and d give
        // RcUtmParameters{rcUtmAuth=a,rcUtmSource=b,rcUtmMeetingId=c,rcUtmParticipantId=d}, and a
        // null field prints as null.
        return "RcUtmParameters{" +
                "rcUtmAuth=" + rcUtmAuth +
                "," + "rcUtmSource=" + rcUtmSource +
                "," + "rcUtmMeetingId=" + rcUtmMeetingId +
                "," + "rcUtmParticipantId=" + rcUtmParticipantId +
                "}";
    }
}
