/*
 * Callback that reports the meeting id whose screen sharing stopped, along with an error object.
 */
package com.selvedex.core.rcv;

public abstract class IStopScreenSharingCallback {
    public abstract void onStopScreenSharing(String meetingId, IMeetingError meetingError);
}
