/*
 * Callback that receives the started meeting wrapper and an error object together.
 */
package com.selvedex.core.rcv;

public abstract class IStartMeetingCallback {
    public abstract void onStartRcvMeeting(IMeetingItemWrapper meeting, IMeetingError error);
}
