/*
 * Schedules ITask objects on one daemon java.util.Timer thread, keyed by taskId, which is returned
 * as the handle. Each schedule call wraps the task in a TimerTask, records it in the map and hands
 * it to the Timer. Cancelling removes the entry. fireTimerForTask runs the wrapper directly on the
 * caller's thread.
 */
package com.ixlevan.pal.impl;

import android.util.Log;
import android.util.LongSparseArray;

import com.ixlevan.pal.core.ITask;
import com.ixlevan.pal.core.ITimerScheduler;

import java.util.Timer;
import java.util.TimerTask;

class TimerSchedulerImpl extends ITimerScheduler
{
    private static final String TAG = "TimerSchedulerImpl";
    private final Timer mTimer;

    private LongSparseArray<TimerTask> mTimerTaskMap;

    TimerSchedulerImpl()
    {
        // A daemon timer thread does not keep the process alive. All tasks share this one thread,
        // so a slow task delays the others.
        mTimer = new Timer("TimerScheduler", true /* in daemon thread */);
        mTimerTaskMap = new LongSparseArray<>();
    }

    @Override
    public void cancelAllScheduledTasks()
    {
        for (int i = 0; i < mTimerTaskMap.size(); i++)
        {
            mTimerTaskMap.valueAt(i).cancel();
        }
        mTimerTaskMap.clear();
    }

    @Override
    public void cancelScheduledTask(long timerHandle)
    {
        TimerTask task = mTimerTaskMap.get(timerHandle);
        if (task != null)
        {
            task.cancel();
            mTimerTaskMap.remove(timerHandle);
        }
        else
        {
            // An unknown handle, including one already cancelled or fired once, only logs an
            // error.
            Log.e(TAG, "cancelScheduledTask can't find task " + timerHandle);
        }
    }

    @Override
    public void fireTimerForTask(long taskId)
    {
        TimerTask task = mTimerTaskMap.get(taskId);
        if (task != null)
        {
            // This runs synchronously on the calling thread, not on the timer thread, and it does
            // not change the task's schedule.
            task.run();
        }
        else
        {
            Log.e(TAG, "fireTimerForTask can't find task " + taskId);
        }
    }

    @Override
    public long scheduleAndFireTask(final ITask task, double intervalSeconds, boolean repeat)
    {
        TimerTask timerTask = addTimerTask(task);

        long delay = (long)(intervalSeconds * 1000.0); // convert to milliseconds
        if (repeat)
        {
            // Timer.schedule with a period uses fixed delay, so each run is timed from the actual
            // start of the previous one. The period must be positive, so an interval under 1 ms,
            // truncated to 0, throws IllegalArgumentException.
            mTimer.schedule(timerTask, 0L, delay);
        }
        else
        {
            mTimer.schedule(timerTask, 0L);
        }
        return task.taskId();
    }

    @Override
    public long scheduleTask(final ITask task, double intervalSeconds, boolean repeat)
    {
        TimerTask timerTask = addTimerTask(task);

        long delay = (long)(intervalSeconds * 1000.0); // convert to milliseconds
        if (repeat)
        {
            // The first run comes after one interval; for example, 3 seconds gives runs near 3000,
            // 6000 and 9000 ms.
            mTimer.schedule(timerTask, delay, delay);
        }
        else
        {
            mTimer.schedule(timerTask, delay);
        }
        return task.taskId();
    }

    private TimerTask addTimerTask(final ITask task) {
        TimerTask timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                Log.d(TAG, task.name() + " is running.");
                // If execute throws, completion is skipped and the exception ends the Timer
                // thread; later schedule calls on this Timer then throw IllegalStateException.
                task.execute();
                task.completion();
            }
        };

        // Nothing cancels an earlier schedule for the same id first; the map keeps only the newest
        // wrapper per taskId.
        mTimerTaskMap.put(task.taskId(), timerTask);

        return timerTask;
    }
}
