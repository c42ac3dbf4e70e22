/*
 * Receiver handed to each start method of IZoomMeetingUiController, taking a meeting wrapper and
 * an error.
 */
package com.selvedex.core.video;

public abstract class IStartZoomMeetingCallback {
    public abstract void onStartZoomMeeting(IZoomMeetingItemWrapper meeting, IMeetingGeneralError error);
}
