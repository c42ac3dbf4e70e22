/*
 * One shared instance, reachable as instance, as lazyInstance or through getInstance. The system
 * NotificationManager is looked up from the application context on every call and is not cached.
 * Listing active notifications needs API 23 (M); below that the list is empty, so group counts are
 * zero. Cancelling goes straight to the system manager.
 */
package com.selvedex.foundation.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.selvedex.uikit.base.BaseApplication;

/**
 * The app's one access to the system notification manager: posts, lists and cancels its notifications.
 */
public class FcmNotificationManager {
    public static final FcmNotificationManager instance = new FcmNotificationManager();
    public static final FcmNotificationManager lazyInstance = instance;

    public static FcmNotificationManager getInstance() {
        return instance;
    }

    public NotificationManager getNotificationManager() {
        return (NotificationManager) BaseApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public StatusBarNotification[] getActiveNotifications() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new StatusBarNotification[0];
        }
        return getNotificationManager().getActiveNotifications();
    }

    public StatusBarNotification[] fetchAllNotifications() {
        return getActiveNotifications();
    }

    /**
     * Counts active notifications whose group equals groupId. A null groupId throws, because
     * equals is called on it, and a notification without a group never matches.
     */
    public int countGroupNotifications(String groupId) {
        int count = 0;
        for (StatusBarNotification sbn : getActiveNotifications()) {
            if (groupId.equals(sbn.getNotification().getGroup())) {
                ++count;
            }
        }
        return count;
    }

    public void cancel(int id) {
        getNotificationManager().cancel(id);
    }

    /**
     * cancelAll removes every notification this app has posted, not just those of one group.
     */
    public void clearAll() {
        getNotificationManager().cancelAll();
    }
}
