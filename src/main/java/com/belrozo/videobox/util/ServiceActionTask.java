/*
 * An ActivityTask that, when run, starts the given service class with an optional action and
 * extras, or updates the notification instead when services cannot be started.
 */
package com.belrozo.videobox.util;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.AppContext;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ActivityTask;
import us.zoom.androidlib.utils.ActivityLauncher;
import us.zoom.androidlib.utils.DeviceInfo;

/**
 * ActivityTask for Service action
 */
final class ServiceActionTask extends ActivityTask {

    /**
     * May be null; the Intent then gets no action.
     */
    final String action;

    final Bundle extras;

    final Class serviceClass;

    private ServiceActionTask(String name, String action, Bundle bundle, Class serviceClass) {
        super(name);
        this.action = action;
        this.extras = bundle;
        this.serviceClass = serviceClass;
    }

    /**
     * Accepts any activity name, so the task can run on whichever activity is available.
     */
    @Override
    public final boolean isValidActivity(String activityName) {
        return true;
    }

    @Override
    public final boolean isOtherProcessSupported() {
        return false;
    }

    @Override
    public final void run(ZMActivity activity) {
        // When DeviceInfo forbids starting services, the action goes to
        // ServiceHelper.updateNotificationForAction, which acts only on the notification actions.
        if (DeviceInfo.canStartService()) {
            String action = this.action;
            Bundle bundle = this.extras;
            Class serviceClass = this.serviceClass;
            AppContext appContext = AppContext.getInstance();
            // A null AppContext makes the task do nothing.
            if (appContext != null) {
                Intent intent = new Intent();
                if (action != null) {
                    intent.setAction(action);
                }
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                // Explicit component in the app's own package; serviceClass must be non-null here.
                intent.setClassName(appContext.getPackageName(), serviceClass.getName());
                // Started with the third argument false, and foreground start chosen by
                // needsForegroundService.
                ActivityLauncher.startService(appContext, intent,
                        false, appContext.needsForegroundService());
            }
            return;
        }
        ServiceHelper.updateNotificationForAction(this.action);
    }
}
