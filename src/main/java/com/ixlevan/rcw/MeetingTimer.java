/*
 * Process-wide singleton that stores the meeting duration, which starts at 0.0 and is written
 * through WebinarLauncher.setMeetingDuration.
 */
package com.ixlevan.rcw;

public class MeetingTimer
{
    private double duration;
    private MeetingInfo info;
    
    private MeetingTimer() {
        this.duration = 0.0;
    }
    
    public static MeetingTimer getInstance() {
        return MeetingTimerHolder.instance;
    }
    
    public double getDuration() {
        return this.duration;
    }
    
    public MeetingInfo getInfo() {
        return this.info;
    }
    
    /**
     * No validation: any double, including negative values or NaN, is stored as given.
     */
    public void setDuration(final double duration) {
        this.duration = duration;
    }
    
    private static class MeetingTimerHolder
    {
        private static final MeetingTimer instance;
        
        static {
            instance = new MeetingTimer();
        }
    }
}
