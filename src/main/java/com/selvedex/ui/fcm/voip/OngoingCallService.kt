/*
 * Runs a notification-backed service for a VoIP call in progress, mapping HANGUP, MUTE and UNMUTE
 * intents and headset media-session events onto an OngoingCallPresenter. Each entry point calls
 * refreshCallState before it decides anything, so isCallEnding and the actions work on current
 * call state. When there is no active call, an intent only cancels the ongoing notification.
 */
package com.selvedex.ui.fcm.voip

import android.app.Notification
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.ui.fcm.message.BaseNotificationService
import com.selvedex.ui.media.AvailableAudioRouteObserver
import com.selvedex.ui.phone.voip.VoipCallsManager
import com.selvedex.ui.utils.MediaSessionUtils
import com.selvedex.uikit.utils.ContextUtils
import com.selvedex.uikit.utils.Logger

class OngoingCallService : BaseNotificationService() {
    private lateinit var mediaSessionCompat: MediaSessionCompat
    private lateinit var ongoingCallPresenter: OngoingCallPresenter
    private val availableAudioRouteObserver: AvailableAudioRouteObserver by lazy {
        AvailableAudioRouteObserver()
    }

    override fun onCreate() {
        super.onCreate()
        ongoingCallPresenter = OngoingCallPresenter()
        availableAudioRouteObserver.register()
        mediaSessionCompat = MediaSessionUtils.createMediaSession(applicationContext,
            object : MediaSessionCompat.Callback() {
            override fun onPause() {
                // A headset pause ends the call unless it is already ending. With the screen on,
                // the hangup is deferred through runDelayed, and the state is refreshed again just
                // before ending.
                ongoingCallPresenter.refreshCallState()
                if (!ongoingCallPresenter.isCallEnding()) {
                    Logger.d(tag, "end call from headset by pause event")
                    if (ContextUtils.isScreenOn(this@OngoingCallService)) {
                        availableAudioRouteObserver.runDelayed {
                            ongoingCallPresenter.refreshCallState()
                            ongoingCallPresenter.endCall("End call from headset.")
                        }
                    } else {
                        ongoingCallPresenter.endCall("End call from headset.")
                    }
                }
            }

            override fun onStop() {
                // A stop event ends the call at once, guarded by the same isCallEnding check.
                ongoingCallPresenter.refreshCallState()
                if (!ongoingCallPresenter.isCallEnding()) {
                    Logger.d(tag, "end call from headset by stop event")
                    ongoingCallPresenter.endCall("End call from headset.")
                }
            }
        })
    }

    override fun onDestroy() {
        // Reverses both registrations made in onCreate before the base class teardown runs.
        availableAudioRouteObserver.unregister()
        MediaSessionUtils.releaseMediaSession(mediaSessionCompat)
        super.onDestroy()
    }

    override fun handleActionIntent(intent: Intent) {
        ongoingCallPresenter.refreshCallState()
        val actionName = intent.getStringExtra("active_call_action")
        val rcRtcCall = VoipCallsManager.getInstance().getActiveCall()
        Logger.d(tag, "CallAction: $actionName rcRtcCall!=null :${rcRtcCall != null}")
        // Actions run only while VoipCallsManager has an active call; a missing or unknown action
        // name is ignored.
        if (rcRtcCall != null) {
            if (actionName != null) {
                when (actionName) {
                    "HANGUP" ->
                        ongoingCallPresenter.endCall("End call from notification.")
                    "MUTE" ->
                        ongoingCallPresenter.mute()
                    "UNMUTE" ->
                        ongoingCallPresenter.unmute()
                }
            }
        } else {
            Logger.w(tag, "Intent is null")
            FcmNotificationHelper.getInstance().cancelOngoingNotification()
        }
    }

    override fun getForegroundNotification(): Notification {
        // The helper's ongoing notifier notification is returned as it is, with no flags added.
        return FcmNotificationHelper.getInstance().ongoingNotifier.notification
    }

    override fun getTag(): String {
        return "OngoingCallService"
    }
}
