/*
 * Base for notifiers that post through the shared FcmNotificationManager singleton. A subclass
 * decides in shouldNotify whether an object warrants a notification and renders it in
 * handleNotification. The cancel, active-notification and group-count helpers all forward to that
 * singleton. The context is supplied from outside through setContext, because no constructor here
 * sets it.
 */
package com.selvedex.foundation.fcm;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.attofficeathand.android.R;
import com.selvedex.foundation.app.platform.WeakGuard;

public abstract class AbstractNotifier {
    protected static final int normalAvatarWidth = R.dimen.normal_avatar_width;
    protected Context context;
    protected Context getMContext() { return context; }
    protected base.BaseView platform;

    public void cancel2(int id) {
        FcmNotificationManager.getInstance().cancel(id);
    }

    public StatusBarNotification[] getActiveNotifications() {
        return FcmNotificationManager.getInstance().getActiveNotifications();
    }

    /**
     * Counts active notifications whose group key equals groupId; for example, two matches among
     * five active notifications give 2. Below API 24 it returns 0 without looking. groupId must be
     * non-null, since equals is called on it.
     */
    public int countGroupNotifications(String groupId) {
        if (Build.VERSION.SDK_INT >= 24) {
            int count = 0;

            for (StatusBarNotification statusBarNotification : getActiveNotifications()) {
                if (groupId.equals(statusBarNotification.getNotification().getGroup())) {
                    ++count;
                }
            }

            return count;
        } else {
            return 0;
        }
    }

    public NotificationManager getNotificationManager() {
        return FcmNotificationManager.getInstance().getNotificationManager();
    }

    protected NotificationModel createBuilder(String type, long receiver, String threadId) {
        return new NotificationModel(type, receiver, threadId);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected abstract boolean shouldNotify(Object o);

    protected abstract void handleNotification(Object o);

    public abstract boolean isEnabled();
    
    {
        // An instance initializer runs before every constructor body, so each instance gets
        // platform set.
        platform = WeakGuard.fixedFlag(true);
    }
}
