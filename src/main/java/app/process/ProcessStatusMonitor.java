package app.process;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.HashSet;

import us.zoom.androidlib.util.ZMLog;

/**
 * Process-wide singleton, reached through inst(), that passes activity and process
 * foreground/background changes on to every registered listener.
 */
public final class ProcessStatusMonitor {
    private static final String TAG = "ZmProcessStatusMonitor";

    /**
     * process status listener
     */
    public interface ProcessStatusListener {
        /**
         * called when process switch to foreground
         *
         * @param targetActivity the target switched activity
         */
        void onProcessMoveToFront(@NonNull Activity targetActivity);

        /**
         * called when process switch to background
         *
         * @param targetActivity the target switched activity
         */
        void onProcessMoveToBackground(@NonNull Activity targetActivity);

        void onActivityMoveToFront(@NonNull Activity activity);
    }

    @NonNull
    private static final ProcessStatusMonitor instance = new ProcessStatusMonitor();

    /**
     * A set, so adding one listener twice registers it once and it hears each event once;
     * notification order is not defined.
     */
    @NonNull
    private HashSet<ProcessStatusListener> listeners = new HashSet<>();

    private ProcessStatusMonitor() {
    }

    @NonNull
    public static ProcessStatusMonitor inst() {
        return instance;
    }

    public final void dispatchActivityMoveToFront(@NonNull Activity targetActivity) {
        ZMLog.a(TAG, "onActivityMoveToFront activity=" + targetActivity.toString());
        for (ProcessStatusListener listener : listeners) {
            listener.onActivityMoveToFront(targetActivity);
        }
    }

    public final void dispatchProcessMoveToFront(@NonNull Activity targetActivity) {
        ZMLog.a(TAG, "onProcessMoveToFront activity=" + targetActivity.toString());
        for (ProcessStatusListener listener : listeners) {
            listener.onProcessMoveToFront(targetActivity);
        }
    }

    /**
     * Unlike the two front dispatches, this one writes no log line.
     */
    public final void dispatchProcessMoveToBackground(@NonNull Activity targetActivity) {
        for (ProcessStatusListener listener : listeners) {
            listener.onProcessMoveToBackground(targetActivity);
        }
    }

    /**
     * add a process status listener
     *
     * @param listener listener to be added
     */
    public final void addListener(@NonNull ProcessStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * remove a process status listener
     *
     * @param listener listener to be removed
     */
    public final void removeListener(@NonNull ProcessStatusListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }
}
