/*
 * Keeps the CPU running with a partial wake lock while a background task works after the app moves
 * to the background. onBackground acquires the lock with a three-minute timeout. invalidate or
 * finalization releases it, and onForeground does nothing, so the lock lasts until one of those or
 * the timeout.
 */
package com.ixlevan.pal.impl.backgroundtask;

import android.content.Context;
import android.os.PowerManager;

import com.ixlevan.pal.core.IBackgroundTask;
import com.ixlevan.pal.core.IBackgroundTaskWrapper;

public class BackgroundTaskWrapper extends IBackgroundTaskWrapper {

    /**
     * 3 * 60 * 1000 = 180000 ms; the system drops the lock after this even if invalidate is never
     * called.
     */
    private static final long MAX_WAKE_UP_TIMEOUT = 3 * 60 * 1000;

    private final IBackgroundTask mTask;
    private final PowerManager.WakeLock mWakeLock;

    public BackgroundTaskWrapper(Context context, IBackgroundTask task) {
        // Each wrapper gets its own lock, tagged with the task id.
        mWakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                "BackgroundTaskWrapper:" + task.taskId());
        mTask = task;
    }

    private void acquireWakeLock() {
        // Wake locks are reference counted by default, so the isHeld checks keep acquire and
        // release paired: a repeated onBackground does not need a second release.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire(MAX_WAKE_UP_TIMEOUT);
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        releaseWakeLock();
        super.finalize();
    }

    @Override
    public void invalidate() {
        releaseWakeLock();
    }

    @Override
    public String name() {
        return mTask.name();
    }

    @Override
    public void onBackground() {
        acquireWakeLock();
    }

    @Override
    public void onForeground() {
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
