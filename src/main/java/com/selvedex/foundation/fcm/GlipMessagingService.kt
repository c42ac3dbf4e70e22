/*
 * Receives Firebase push messages and token refreshes and routes them into the app according to
 * launch progress. A message goes to GlipNotificationHub directly after a bounded wait for launch
 * to complete, or is handed to LaunchWaiter.runBizBlock when that wait fails. After the first
 * failed wait canProcessDirectly stays false, so every later message on this instance skips the
 * wait. A new token is stored for device config, VoIP and uninstall tracking inside a runBizBlock,
 * while Airship is told of it outside that block.
 */
package com.selvedex.foundation.fcm

import android.content.Intent
import android.text.TextUtils
import com.selvedex.core.common.GlobalConfigUtils
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.base.init.LaunchWaiter
import com.selvedex.uikit.base.init.SupportAsync
import com.selvedex.uikit.utils.Logger2
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import push.airship.AirshipManager
import app.startup.MessagingServiceStage
import app.analytics2.AppsFlyerTracker

@SupportAsync
class GlipMessagingService : FirebaseMessagingService() {

    /**
     * Directly processed in onMessageReceived() by default and don't use waiter anymore
     * once waiting for the launch has failed.
     */
    private var canProcessDirectly = true

    /**
     * While launch is incomplete the intent is handled here through handleIntent and true is
     * returned; after launch false is returned and nothing is handled here.
     */
    override fun handleIntentOnMainThread(intent: Intent): Boolean {
        return if (LaunchWaiter.isLaunchCompleted()) {
            false
        } else {
            handleIntent(intent)
            true
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // The wait is bounded by WAIT_TIMEOUT; both branches log and dispatch the same way, and
        // they differ only in when that happens.
        if (canProcessDirectly && LaunchWaiter.awaitLaunchComplete(LOG_TAG, WAIT_TIMEOUT)) {
            Logger2.i(LOG_TAG, "From: ${remoteMessage.from}, MessageId: ${remoteMessage.messageId}")
            GlipNotificationHub.lazyInstance.dispatchMessage(remoteMessage)
        } else {
            canProcessDirectly = false

            LaunchWaiter.runBizBlock(LOG_TAG) {
                Logger2.i(LOG_TAG, "From: ${remoteMessage.from}, MessageId: ${remoteMessage.messageId}")
                GlipNotificationHub.lazyInstance.dispatchMessage(remoteMessage)
            }
        }

        // Reached on both paths, right after the dispatch or the runBizBlock call returns.
        MessagingServiceStage.markFinished()
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        LaunchWaiter.runBizBlock(LOG_TAG) {
            Logger2.i(LOG_TAG, "Refreshed token: $token")

            // An empty token is only logged and is stored nowhere.
            if (!TextUtils.isEmpty(token)) {
                GlobalConfigUtils.setDeviceToken(token)
                VoipServiceManager.getInstance().setVoipToken(token)

                AppsFlyerTracker.instance.updateUninstallToken(applicationContext, token)
            }
        }

        AirshipManager.processNewToken(applicationContext)
    }

    companion object {
        private const val LOG_TAG = "GlipMessagingService"

        // Wait ending before handling the message.
        private const val WAIT_TIMEOUT = 2L
    }
}
