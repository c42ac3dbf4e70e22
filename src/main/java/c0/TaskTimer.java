package c0;

import android.os.Handler;
import android.os.Looper;

/** Runs a task every second on the main thread between start() and stop(); tick() schedules the next run. */
public class TaskTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private boolean running;

    public TaskTimer(Runnable task) {
        this.task = task;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.postDelayed(task, 1000);
        }
    }

    public void tick() {
        if (running) {
            handler.postDelayed(task, 1000);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(task);
    }
}
