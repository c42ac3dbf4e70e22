package com.selvedex.core.video;

/**
 * Implemented in Java to learn whether a cancel succeeded, with a message.
 */
public abstract class ICancelVideoMeetingCallback {
    public abstract void onVideoMeetingCancelled(boolean success, String message);
}
