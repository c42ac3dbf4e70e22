/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is stored on the application and
 * in the phone token manager, and it is sent to the uninstall-token manager. Each incoming message
 * is logged by its id and passed to FcmNotificationHelper for handling.
 */
package com.selvedex.ui.fcm;

import android.text.TextUtils;

import com.selvedex.core.IXplatformApplication;
import com.selvedex.install.uninstall.UninstallTokenManager;
import com.selvedex.ui.phone.push.PhoneTokenManager;
import com.selvedex.uikit.utils.Logger;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class GlipMessagingService extends FirebaseMessagingService {
    private static final String TAG = "GlipMessagingService";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger.d(TAG, "(GlipMessagingService.java:23) onNewToken " + "Enter");
        // An empty or null token is ignored, so none of the three stores is updated.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        IXplatformApplication.sharedApplication().setDeviceToken(token);
        PhoneTokenManager.getInstance().saveToken(token);
        UninstallTokenManager.getInstance().updateServerUninstallToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String logMessage = "MessageId: " + remoteMessage.getMessageId();
        Logger.i(TAG, "(GlipMessagingService.java:35) onMessageReceived " + logMessage);
        FcmNotificationHelper.getInstance().handleMessage(remoteMessage);
    }

}
