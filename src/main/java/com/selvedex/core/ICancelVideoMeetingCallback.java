/*
 * Callback whose single abstract method receives a success flag, the meeting item and display text
 * after a cancellation.
 */
package com.selvedex.core;

/**
 * <h3>ICancelVideoMeetingCallback class</h3>
 */

public abstract class ICancelVideoMeetingCallback {

    public abstract void onVideoMeetingCancelled(boolean success, IItemMeeting oldMeeting,
                                                 String displayText);
}
