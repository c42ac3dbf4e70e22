/*
 * Tracks which activities are started, to work out whether the app is in the foreground and to
 * report the most recently started activity. register hooks the singleton into the Application's
 * lifecycle callbacks. Start and stop events update a weakly held activity set, and a change
 * between empty and non-empty flips the foreground flag and notifies weakly held listeners.
 * Activities and listeners are held only through WeakReference, so entries whose referent was
 * collected are pruned along the way.
 */
package com.selvedex.foundation.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.logging.InMeetingLogger;
import com.selvedex.uikit.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class ApplicationState implements Application.ActivityLifecycleCallbacks {

    private boolean isInForeground;
    /**
     * Insertion order is kept, so the last entry is the most recently started activity.
     * WeakReference compares by identity, so duplicates are checked by referent in
     * addStartedActivity.
     */
    private LinkedHashSet<WeakReference<Activity>> startedActivities = new LinkedHashSet<>();
    private HashSet<WeakReference<ForegroundListener>> foregroundListeners = new HashSet<>();

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    private void updateForegroundState() {
        // Passing null removes only the entries whose referent was collected, since for those
        // get() is null and also equals the argument.
        removeStartedActivity(null);

        boolean isForeground = !startedActivities.isEmpty();

        // Listeners hear only real transitions. A second started activity while already in the
        // foreground sends nothing.
        if (isInForeground != isForeground) {
            isInForeground = isForeground;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (WeakReference<ForegroundListener> listenerWeakReference : foregroundListeners) {
            // Cleared listener references are skipped here but not removed. removeListener prunes
            // them.
            if (listenerWeakReference.get() != null) {
                if (isInForeground) {
                    listenerWeakReference.get().onForeground();
                    InMeetingLogger.logDefault();
                } else {
                    listenerWeakReference.get().onBackground();
                    InMeetingLogger.logDefaultAlt();
                }
            }
        }
    }

    public boolean isInForeground() {
        return isInForeground;
    }

    public void addListener(ForegroundListener foregroundListener) {
        for (WeakReference<ForegroundListener> listenerWeakReference : foregroundListeners) {
            // Compared by identity of the referent, so adding the same listener twice keeps one
            // entry.
            if (listenerWeakReference.get() == foregroundListener) {
                return;
            }
        }
        foregroundListeners.add(new WeakReference<>(foregroundListener));
    }

    public void removeListener(ForegroundListener foregroundListener) {
        Iterator<WeakReference<ForegroundListener>> iterator = foregroundListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ForegroundListener> listenerWeakReference = iterator.next();
            if (listenerWeakReference.get() == null) {
                // Cleared entries met before the match are removed along the way. The loop stops
                // at the first match.
                iterator.remove();
                continue;
            }
            if (listenerWeakReference.get() == foregroundListener) {
                iterator.remove();
                break;
            }
        }
    }

    private void addStartedActivity(Activity activity) {
        for (WeakReference<Activity> activityWeakReference : startedActivities) {
            if (activityWeakReference.get() == activity) {
                return;
            }
        }
        startedActivities.add(new WeakReference<>(activity));
    }

    private void removeStartedActivity(Activity activity) {
        Iterator<WeakReference<Activity>> iterator = startedActivities.iterator();
        while (iterator.hasNext()) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            // Every entry for this activity is removed, together with any cleared references met
            // during the scan.
            if (activityWeakReference.get() == null || activityWeakReference.get() == activity) {
                iterator.remove();
            }
        }
    }

    @Nullable
    public Activity getTopActivity() {
        if (startedActivities != null && startedActivities.size() > 0) {
            // Trace: A started, then B started gives B; after B stops, it gives A. If the last
            // entry's activity was collected, this returns null even though earlier entries
            // remain.
            WeakReference<Activity>[] activities = startedActivities.toArray(new WeakReference[startedActivities.size()]);
            return activities[activities.length - 1].get();
        }

        return null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger2.debug(TAG, "Activity: " + activity);
        addStartedActivity(activity);
        updateForegroundState();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger2.debug(TAG, "Activity: " + activity);
        removeStartedActivity(activity);
        // During a configuration change the activity is removed but the foreground state is left
        // as it is. The recreated activity's start then adds it back without sending a background
        // event and then a foreground event.
        if (!activity.isChangingConfigurations()) {
            updateForegroundState();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private static class ApplicationStateHolder {
        private static final ApplicationState INSTANCE = new ApplicationState();
    }

    public static ApplicationState getInstance() {
        return ApplicationStateHolder.INSTANCE;
    }

    private ApplicationState() {
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    private static final String TAG = "ApplicationState";
}
