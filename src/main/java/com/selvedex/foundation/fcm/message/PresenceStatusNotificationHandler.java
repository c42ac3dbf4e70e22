/*
 * Handles FCM messages whose "event" names a presence subscription and forwards the "body" to the
 * notification UI controller. shouldNotify accepts a message only when the event contains one of
 * two presence paths. handleNotification then sends line-presence events and other presence events
 * to separate controller methods. While the app is in the background, it also flags monitored park
 * location info for a later sync.
 */
package com.selvedex.foundation.fcm.message;

import android.text.TextUtils;

import com.selvedex.core.INotificationUiController;
import com.selvedex.foundation.app.ApplicationState;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.fcm.AbstractNotifier;
import com.selvedex.uikit.utils.Logger2;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Booking the notification for FCM ( presence status )
 */
public class PresenceStatusNotificationHandler extends AbstractNotifier {

    private static final String TAG = "PresenceStatusNotificationHandler";

    @Override
    protected boolean shouldNotify(Object message) {
        if (message instanceof RemoteMessage) {
            // Check for Fcm message
            RemoteMessage remoteMessage = (RemoteMessage) message;

            Map<String, String> data = remoteMessage.getData();

            String event = data.get("event");
            // A missing "event" is rejected here, which handleNotification relies on when it reads
            // the event again.
            if (event == null) {
                return false;
            }
            // Either substring is enough; an event with "presence/line" anywhere in it passes.
            return !TextUtils.isEmpty(event)
                    && (event.contains("/presence?detailedTelephonyState=true&sipData=true") || event.contains("presence/line"));
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected void handleNotification(Object message) {

        Logger2.a(TAG, "(PresenceStatusNotificationHandler.java:45) handleReceivedMessage " + "Enter");

        if (message instanceof RemoteMessage) {
            RemoteMessage remoteMessage = (RemoteMessage) message;

            final String notifyBody;
            final Map<String, String> data = remoteMessage.getData();
            notifyBody = data.get("body");

            INotificationUiController notificationUIController = ControllerFacade.createNotificationUi();
            // Only sets a flag in the background; the foreground case needs no extra sync request.
            if (!ApplicationState.getInstance().isInForeground()) {
                notificationUIController.setNeedSyncMonitoredParkLocationInfo();
            }
            String event = data.get("event");
            // Checked first, so an event containing both paths is treated as a line-presence
            // event.
            if (event.contains("presence/line")) {
                notificationUIController.onPresenceLineNotificationReceived(notifyBody);
            } else {
                notificationUIController.onPresenceNotificationReceived(notifyBody);
            }
        }
    }
}
