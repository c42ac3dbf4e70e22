/*
 * Starts and stops app services through explicit Intents and updates or removes the app
 * notification for service actions. Each start path needs AppContext.getInstance() to be non-null
 * and returns silently otherwise. updateNotificationForAction is also the fallback
 * ServiceActionTask uses when a service cannot be started.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContext;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.PTService;
import com.belrozo.videobox.ZMBaseService;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ActivityLauncher;
import us.zoom.androidlib.utils.AppInitializer;
import us.zoom.androidlib.utils.StringUtils;

/**
 * Service帮助类，用于启动、停止Service，以及Notification的更新
 */
public final class ServiceHelper {

    private static final String TAG = "ZMServiceHelper";

    /**
     * Service 任务action的执行
     */
    public static void performServiceAction(String action) {
        // No service is started here; the action reaches the notification at most.
        prepareServiceAction(action);
    }

    /**
     * 准备执行service action
     */
    public static void prepareServiceAction(String action) {
        // Runs AppInitializer.init before the notification is touched.
        AppInitializer.init();
        updateNotificationForAction(action);

    }

    /**
     * 更新Notification
     */
    static void updateNotificationForAction(@Nullable String action) {
        AppContext appContext = AppContext.getInstance();
        if (appContext == null) {
            return;
        }

        // The constants are the receivers of equals, so a null action matches nothing and leaves
        // the notification as is; any other unknown action is ignored too.
        if (PTService.ACTION_UPDATE_NOTIFICATION.equals(action)) {
            NotificationMgr.updateNotification(appContext, false);
        } else if (PTService.ACTION_STOP_FOREGROUND.equals(action)
                || PTService.ACTION_REMOVE_NOTIFICATION.equals(action)) {
            // Stopping foreground and removing the notification both just remove it.
            NotificationMgr.removeNotification(appContext);
        }
    }

    /**
     * 启动Service
     */
    public static void startServiceAction(String action, @Nullable Bundle extra,
                                          @NonNull Class<? extends ZMBaseService> zmBaseService) {
        AppContext appContext = AppContext.getInstance();
        if (appContext == null) {
            return;
        }


        ZMLog.info(TAG, "SDK model no service.  doServiceAction : " + null);
        if (PTService.ACTION_UPDATE_NOTIFICATION.equals(null)) {
            NotificationMgr.updateNotification(appContext, false);
        } else if (PTService.ACTION_STOP_FOREGROUND.equals(null)
                || PTService.ACTION_REMOVE_NOTIFICATION.equals(null)) {
            NotificationMgr.removeNotification(appContext);
        } else if (zmBaseService == PTService.class
                || zmBaseService == ConfService.class) {
            // PTService and ConfService are never started from here; the request is only logged as
            // a warning.
            ZMLog.warn(TAG, "SDK model no service.  doServiceAction : " + null);
        } else {
            Intent intent = new Intent();
            // The extras travel as one nested Bundle keyed by the action string, e.g. action
            // "open" with bundle b gives getBundleExtra("open") == b; with an empty action or null
            // extra the Intent carries no extras, and no Intent action is set in either case.
            if (!StringUtils.isEmptyOrNull(action) && extra != null) {
                intent.putExtra(action, extra);
            }
            intent.setClassName(appContext.getPackageName(), zmBaseService.getName());
            // The third argument is true when the app is not in the foreground.
            ActivityLauncher.startService(appContext, intent,
                    !appContext.isInForeground(),
                    appContext.needsForegroundService());

        }

    }

    /**
     * 以给定的 action 和 extras 启动Service
     */
    private static void startServiceIntent(String action, Bundle extra, Class zmBaseService) {
        // Unlike startServiceAction, the action becomes the Intent action, the extras are merged
        // flat and the third argument is always false.
        AppContext appContext = AppContext.getInstance();
        if (appContext == null) {
            return;
        }

        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.setClassName(appContext.getPackageName(), zmBaseService.getName());
        ActivityLauncher.startService(appContext, intent,
                false, appContext.needsForegroundService());

    }

    /**
     * 启动Service
     */
    private static void startActivityIntent(@Nullable String action, @Nullable Bundle extra,
                                            @NonNull Class<? extends ZMBaseService> zmBaseService) {
        // Starts a service, not an activity, built the same way as startServiceIntent but with a
        // typed service class.
        AppContext appContext = AppContext.getInstance();
        if (appContext == null) {
            return;
        }

        Intent intent = new Intent();
        if (action != null) {
            intent.setAction(action);
        }
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.setClassName(appContext.getPackageName(), zmBaseService.getName());
        ActivityLauncher.startService(appContext, intent,
                false, appContext.needsForegroundService());
    }

    /**
     * 停止Service
     */
    public static void stopService(@NonNull Context zmActivity,
                                   @NonNull String className,
                                   @NonNull String intentName) {
        ZMLog.debug(TAG, "stop %s Service", intentName);
        Intent intent = new Intent();
        // The className parameter is used as the package name and intentName as the class name,
        // e.g. ("pkg", "pkg.PTService").
        intent.setClassName(className, intentName);
        try {
            // Failures are logged and swallowed, so callers never see an exception.
            zmActivity.stopService(intent);
        } catch (Exception e) {
            ZMLog.error(TAG, e, "stop %s Service exception", intentName);
        }
    }
}
