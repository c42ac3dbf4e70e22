/*
 * Service for an ongoing voice call that takes hang-up, mute and unmute requests from notification
 * intents. When CallKit is off, it also ends the call when a headset sends pause or stop through a
 * media session. onCreate must run before any callback or intent, since it sets up the CallControl
 * presenter they use. The audio route watcher is registered on create and unregistered on destroy,
 * when the media session, if there is one, is also released.
 */
package com.selvedex.foundation.fcm.voip

import android.app.Notification
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import com.selvedex.common.utils.CallMediaSessionUtil
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.message.BaseNotificationService
import com.selvedex.foundation.media.AudioRouteWatcher
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.uikit.utils.DeviceInfo
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.callkit.CallKitManager

class OngoingCallService : BaseNotificationService() {

    private var mediaSession: MediaSessionCompat? = null

    private lateinit var presenter: CallControl

    private val mediaControllerLazy by lazy { AudioRouteWatcher() }
    override fun onCreate() {
        super.onCreate()
        presenter = CallControl()
        mediaControllerLazy.register()
        // With CallKit enabled no media session is made, so mediaSession stays null.
        if (!CallKitManager.getInstance().isCallKitEnabled) {
            mediaSession = CallMediaSessionUtil.createMediaSession(
                applicationContext,
                object : MediaSessionCompat.Callback() {
                    override fun onPause() {
                        // A pending current call is not ended, so a headset press at that point is
                        // ignored.
                        if (!presenter.isCurrentCallPending()) {
                            Logger2.a(TAG, "end call from headset by pause event")
                            if (DeviceInfo.isArcDevice(this@OngoingCallService)) {
                                // On Arc devices the call is ended through the watcher's delayed run
                                mediaControllerLazy.runDelayed {
                                    presenter.endCall("End call from headset.")
                                }
                            } else {
                                presenter.endCall("End call from headset.")
                            }
                        }
                    }

                    override fun onStop() {
                        if (!presenter.isCurrentCallPending()) {
                            Logger2.a(TAG, "end call from headset by stop event")
                            presenter.endCall("End call from headset.")
                        }
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        mediaControllerLazy.unregister()
        CallMediaSessionUtil.releaseMediaSession(mediaSession)
        super.onDestroy()
    }

    /**
     * The notification comes from the shared VoIP handler, not from this service.
     */
    override fun createNotification(): Notification? {
        return GlipNotificationHub.instance.voipCallHandler.getNotification5()
    }

    override fun handleIntent(intent: Intent) {
        val callAction = intent.getStringExtra(ACTIVE_CALL_ACTION_EXTRA)
        val voipActiveRtcCall = VoipCallsManager.getInstance().activeCall
        val message = "CallAction: $callAction rcRtcCall!=null :${voipActiveRtcCall != null}"
        Logger2.a(TAG, message)

        // With no active call, any action is dropped and the whole VoIP session is stopped. With
        // an active call, a missing or unknown action does nothing.
        if (voipActiveRtcCall != null) {
            callAction?.let {
                when (it) {
                    "HANGUP" -> presenter.endCall("End call from notification.")
                    "MUTE" -> presenter.muteCall()
                    "UNMUTE" -> presenter.unmuteCall()
                }
            }
        } else {
            Logger2.i(TAG, "Intent is null")
            GlipNotificationHub.instance.stopVoipSession()
        }
    }

    companion object {
        private const val TAG = "OngoingCallService"
        /**
         * Intent extra key read by handleIntent; the values it acts on are HANGUP, MUTE and
         * UNMUTE.
         */
        const val ACTIVE_CALL_ACTION_EXTRA = "active_call_action"
    }
}
