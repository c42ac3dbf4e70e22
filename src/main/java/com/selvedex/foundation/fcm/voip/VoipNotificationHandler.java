/*
 * Base for VoIP notifiers: subclasses supply the notification id, and the shared builder field is
 * posted or built under it.
 */
package com.selvedex.foundation.fcm.voip;

import android.app.Notification;

import androidx.core.app.NotificationCompat;

import com.selvedex.foundation.fcm.AbstractNotifier;

public abstract class VoipNotificationHandler extends AbstractNotifier {

    NotificationCompat.Builder notificationBuilder;

    protected abstract int getNotificationId();

    protected void showNotification() {
        // notificationBuilder must be set before this call.
        getNotificationManager().notify(getNotificationId(), notificationBuilder.build());
    }

    public Notification getNotification5() {
        return notificationBuilder != null ? notificationBuilder.build() : null;
    }

}
