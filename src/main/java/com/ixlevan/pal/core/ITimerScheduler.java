/*
 * Abstract timer contract. A task is scheduled with an interval in seconds and a repeat flag, and
 * each schedule call gives back a long. One scheduled task or all of them can be cancelled.
 */
package com.ixlevan.pal.core;

/** Implemented by TimerSchedulerAdvanceImpl and TimerSchedulerImpl. */
public abstract class ITimerScheduler {
    public abstract void cancelAllScheduledTasks();

    public abstract void cancelScheduledTask(long timerHandle);

    public abstract void fireTimerForTask(long taskId);

    public abstract long scheduleAndFireTask(ITask task, double intervalSeconds, boolean repeat);

    public abstract long scheduleTask(ITask task, double intervalSeconds, boolean repeat);
}
