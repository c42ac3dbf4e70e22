/*
 * Callback that delivers an AllowChatsAction paired with an IMeetingError.
 */
package com.selvedex.core.rcv;

public abstract class IMeetingAllowChatsCallback {
    public abstract void onMeetingAllowChats(AllowChatsAction action, IMeetingError meetingError);
}
