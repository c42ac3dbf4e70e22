/*
 * Callback with one abstract method receiving a success flag, a meeting item and display text.
 */
package com.selvedex.core;

/**
 * <h3>ICreateVideoMeetingCallback class</h3>
 */

public abstract class ICreateVideoMeetingCallback {

    public abstract void onVideoMeeting(boolean success, IItemMeeting oldMeeting,
                                        String displayText);
}
