/*
 * Callback delivering a join result as meeting info paired with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IJoinMeetingCallback {
    public abstract void onJoinMeeting(XMeetingInfo meetingInfo, IMeetingError meetingError);
}
