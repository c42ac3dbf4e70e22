/*
 * Base for message notifiers that cancel through the system NotificationManager taken from
 * FcmNotificationManager. The id from getGroupId serves as the notification id of the group
 * summary. Cancelling a child can also remove the summary, and blocking cancels via cancelAll.
 */
package com.selvedex.foundation.fcm.message;

import android.app.NotificationManager;
import android.os.Build;

import com.selvedex.foundation.fcm.FcmNotificationManager;

public abstract class MessageNotification implements TypedNotifier {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEVEN = 7;
    protected boolean active;

    public MessageNotification() {
    }

    @Override
    public void setBlocked(boolean blocked) {
        this.active = blocked;
        if (blocked) {
            this.cancelAll();
        }

    }

    @Override
    public void cancelGroupSummary() {
        this.getNotificationManager().cancel(this.getGroupId());
    }

    @Override
    public void cancelNotification(int id) {
        if (id == this.getGroupId()) {
            this.cancelGroupSummary();
        } else {
            // The count is taken before the cancel below. A count of 1 or 2 means at most one
            // notification remains in the group afterwards, so the summary goes too; a count of 0
            // leaves it alone.
            int count = FcmNotificationManager.getInstance().countGroupNotifications(String.valueOf(this.getGroupId()));
            this.getNotificationManager().cancel(id);
            if (count <= 2 && count > 0) {
                this.cancelGroupSummary();
            }
        }

    }

    @Override
    public void cancelAll() {
        // Below API 24 nothing is cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.cancelGroupSummary();
        }

    }

    protected NotificationManager getNotificationManager() {
        return FcmNotificationManager.getInstance().getNotificationManager();
    }
}
