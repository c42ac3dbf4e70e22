/*
 * Schedules ITask objects on a two-thread ScheduledThreadPoolExecutor, keyed by each task's
 * taskId, which is also the handle returned to callers. Scheduling wraps the task in a TimerTask
 * stored in one map and keeps the resulting future in a second map. Cancelling by handle cancels
 * the future and drops both entries. fireTimerForTask submits a stored wrapper for one extra run
 * on the pool, apart from its schedule.
 */
package com.ixlevan.pal.impl;

import android.util.LongSparseArray;

import com.ixlevan.pal.core.ITask;
import com.ixlevan.pal.core.ITimerScheduler;
import com.ixlevan.pal.impl.utils.PalLog;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class TimerSchedulerAdvanceImpl extends  ITimerScheduler {

    private static final String TAG = "RcvTimerSchedulerImpl";

    private final ScheduledThreadPoolExecutor mTimer;
    private LongSparseArray<ScheduledFuture> mScheduleFutureMap;
    private LongSparseArray<TimerTask> mTimerTaskMap;

    TimerSchedulerAdvanceImpl() {
        mTimer = new ScheduledThreadPoolExecutor(2);
        mScheduleFutureMap = new LongSparseArray<>();
        mTimerTaskMap = new LongSparseArray<>();
    }

    @Override
    public void cancelAllScheduledTasks() {
        PalLog.d(TAG," cancelAllScheduledTasks .");
        for (int i = 0; i < mScheduleFutureMap.size(); i++) {
            // cancel(false) stops future runs but lets a run already in progress finish.
            mScheduleFutureMap.valueAt(i).cancel(false);
        }
        mScheduleFutureMap.clear();
        mTimerTaskMap.clear();
    }

    @Override
    public void cancelScheduledTask(final long timerHandle) {
        ScheduledFuture future = mScheduleFutureMap.get(timerHandle);
        if (future != null) {
            if (!future.isCancelled()) {
                future.cancel(false);
            }
            mScheduleFutureMap.remove(timerHandle);
        }
        mTimerTaskMap.remove(timerHandle);
    }

    @Override
    public void fireTimerForTask(final long taskId) {
        final TimerTask task = mTimerTaskMap.get(taskId);
        if (task != null) {
            // The extra run goes through the pool, so it can overlap with a scheduled run of the
            // same task on the other thread.
            mTimer.submit(task);
        } else {
            PalLog.e(TAG, "fireTimerForTask can't find task " + taskId);
        }
    }

    @Override
    public long scheduleAndFireTask(final ITask task, double intervalSeconds, boolean repeat) {
        TimerTask timerTask = addTimerTask(task);
        ScheduledFuture future;
        if (repeat) {
            // Fixed rate, starting at once. An interval of 1.5 seconds gives a 1500 ms period,
            // with runs at 0, 1500, 3000 ms and so on. An interval under 1 ms truncates to 0,
            // which the executor rejects with IllegalArgumentException.
            future = mTimer.scheduleAtFixedRate(timerTask, 0L, (long) (intervalSeconds * 1000.0),
                    TimeUnit.MILLISECONDS);
        } else {
            future = mTimer.schedule(timerTask, 0L, TimeUnit.MILLISECONDS);
        }
        mScheduleFutureMap.put(task.taskId(), future);
        return task.taskId();
    }

    @Override
    public long scheduleTask(final ITask task, double intervalSeconds, boolean repeat) {
        TimerTask timerTask = addTimerTask(task);
        // The cast truncates fractional milliseconds; for example, 0.0025 seconds becomes 2 ms.
        long delay = (long) (intervalSeconds * 1000.0);
        ScheduledFuture future;
        if (repeat) {
            // Fixed delay waits the full interval after each run ends. With 2 seconds, the first
            // run starts at 2000 ms and the next starts 2000 ms after the first one finishes.
            future = mTimer.scheduleWithFixedDelay(timerTask, delay, delay, TimeUnit.MILLISECONDS);
        } else {
            future = mTimer.schedule(timerTask, delay, TimeUnit.MILLISECONDS);
        }
        mScheduleFutureMap.put(task.taskId(), future);
        return task.taskId();
    }

    private TimerTask addTimerTask(final ITask task) {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable throwable) {
                    PalLog.e(TAG, task.name() + " task execute crash stack:", throwable);
                    // Rethrowing skips completion. For a periodic schedule, the executor then
                    // suppresses all later runs of that future.
                    throw throwable;
                }
                task.completion();
            }
        };
        // Cancelling any earlier schedule under the same id first keeps one live entry per id, so
        // scheduling an id again replaces its old run.
        cancelScheduledTask(task.taskId());
        mTimerTaskMap.put(task.taskId(), timerTask);
        return timerTask;
    }
}
