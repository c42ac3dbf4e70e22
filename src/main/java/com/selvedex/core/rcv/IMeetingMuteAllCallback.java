/*
 * Receives the outcome of a mute-all request, as a MuteAction plus an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingMuteAllCallback {
    public abstract void onMeetingMuteAll(MuteAction action, IMeetingError meetingError);
}
