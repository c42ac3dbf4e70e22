/*
 * Receives the outcome of a video mute-all request, as a VideoAction plus an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingMuteVideoAllCallback {
    public abstract void onMeetingMuteVideoAll(VideoAction action, IMeetingError meetingError);
}
