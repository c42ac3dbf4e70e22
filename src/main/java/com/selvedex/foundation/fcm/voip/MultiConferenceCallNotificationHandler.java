/*
 * Routes push messages about telephony sessions to the notification UI. shouldNotify accepts only
 * a RemoteMessage whose event field is non-empty and contains the sessions path segment.
 * handleNotification passes the message's body field, which may be null, to ControllerFacade for
 * multi-party conference handling.
 */
package com.selvedex.foundation.fcm.voip;

import android.text.TextUtils;

import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.foundation.fcm.AbstractNotifier;
import com.selvedex.uikit.utils.Logger2;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MultiConferenceCallNotificationHandler extends AbstractNotifier {

    private static final String TAG = "MultiConferenceCallNotificationHandler";

    @Override
    protected boolean shouldNotify(Object message) {
        if (message instanceof RemoteMessage) {

            Map<String, String> data = ((RemoteMessage) message).getData();
            String event = data.get("event");
            // A substring match, so an event containing the segment anywhere qualifies.
            return (!TextUtils.isEmpty(event) && event.contains("/telephony/sessions/"));
        }
        return false;
    }

    @Override
    protected void handleNotification(Object message) {
        Logger2.a(TAG, new StringBuffer().append("(MultiConferenceCallNotificationHandler.java:39)").append(" handleReceivedMessage ").append("Enter").toString());
        if (message instanceof RemoteMessage) {
            Map<String, String> data = ((RemoteMessage) message).getData();
            String notificationBody = data.get("body");
            ControllerFacade.createNotificationUi().onMultiPartyConferenceNotificationReceived(notificationBody);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
