/*
 * Abstract callback receiving the scheduled meeting item wrapper and an error.
 */
package com.selvedex.core.rcv;

public abstract class IScheduleMeetingCallback {
    public abstract void onScheduleMeeting(IMeetingItemWrapper meeting, IMeetingError error);
}
