/*
 * Runs a task on a looper's thread every period until stopped, through one Handler and a tick that
 * reposts itself after each run. The running flag gates the tick. start calls stop first, so only
 * one tick is queued at a time.
 */
package com.selvedex.uikit.utils;

import android.os.Handler;
import android.os.Looper;

public class PollTimer {
    private final Handler handler;
    private final Runnable task;
    private long periodMs;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            task.run();
            // Read again because the task may have called stop().
            if (running) {
                handler.postDelayed(this, periodMs);
            }
        }
    };

    public PollTimer(Looper looper, Runnable task) {
        this.handler = new Handler(looper);
        this.task = task;
    }

    public boolean isRunning() {
        return running;
    }

    public void start(long periodMs) {
        stop();
        this.periodMs = periodMs;
        running = true;
        handler.postDelayed(tick, periodMs);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
