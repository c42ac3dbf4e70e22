package com.selvedex.core.rcv;

/**
 * Single callback that reports a hangup result as a meeting id plus an IMeetingError.
 */
public abstract class IHangupParticipantCallback {
    public abstract void onHangupParticipant(String meetingId, IMeetingError error);
}
