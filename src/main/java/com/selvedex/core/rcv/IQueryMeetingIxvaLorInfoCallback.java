/*
 * Callback receiving a success flag, a meeting id and a message.
 */
package com.selvedex.core.rcv;

public abstract class IQueryMeetingIxvaLorInfoCallback {
    public abstract void onRcvIxvaLorInfo(boolean success, String meetingId, String message);
}
