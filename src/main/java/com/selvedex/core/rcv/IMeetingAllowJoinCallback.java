/*
 * Callback that delivers an AllowJoinAction paired with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingAllowJoinCallback {
    public abstract void onMeetingAllowJoin(AllowJoinAction action, IMeetingError meetingError);
}
