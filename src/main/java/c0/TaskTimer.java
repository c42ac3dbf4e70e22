package c0;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread a few seconds after start(), tick() or scheduleNext(); the task asks for each next
 * run. pause() holds runs back until resume(); stop() ends them until the next schedule.
 */
public class TaskTimer {

    private static final long INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable task;
    private boolean running;
    private boolean paused;

    public TaskTimer(Runnable task) {
        this.task = task;
    }

    public void start() {
        paused = false;
        scheduleNext();
    }

    public void tick() {
        scheduleNext();
    }

    public void scheduleNext() {
        handler.removeCallbacks(task);
        if (!paused) {
            running = true;
            handler.postDelayed(task, INTERVAL_MS);
        }
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(task);
    }

    public void resume() {
        paused = false;
        scheduleNext();
    }

    public boolean isStopped() {
        return !running;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(task);
    }
}
