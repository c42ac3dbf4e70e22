/*
 * Runs a notification-backed service for a VoIP call that is still ringing, and turns intents
 * carrying an action extra into answer, reject, voicemail, ring or contact-load steps on an
 * IncomingCallPresenter. onCreate wires up screen-off, audio-route and media-session callbacks so
 * that a headset pause answers the call and a headset stop rejects it; onDestroy undoes these and
 * silences the ringing. The vibration and ringtone handles are kept in vibrationId and ringtoneId,
 * where -1 means no handle is held. Each start reuses or creates a handle, and each stop releases
 * it and resets it to -1. The presenter calls back through the IncomingCallView methods to show
 * the contact or to bring up the call screen.
 */
package com.selvedex.ui.fcm.voip

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import com.selvedex.core.IContact
import com.selvedex.ui.app.ApplicationState
import com.selvedex.ui.app.PermissionStrings
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.ui.fcm.FcmUtils
import com.selvedex.ui.fcm.message.BaseNotificationService
import com.selvedex.ui.media.AvailableAudioRouteObserver
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.ui.phone.voip.VoipCallsManager
import com.selvedex.ui.phone.voip.VoipServiceManager
import com.selvedex.ui.phone.voip.listener.CallStateObserver
import com.selvedex.ui.phone.common.RingtonePlayer
import com.selvedex.ui.phone.common.ToneManager
import com.selvedex.ui.phone.incomingcall.IncomingCallPresenter
import com.selvedex.ui.phone.incomingcall.IncomingCallView
import com.selvedex.ui.utils.MediaSessionUtils
import com.selvedex.uikit.utils.ContextUtils
import com.selvedex.uikit.utils.HeadsetUtils
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.os.ScreenOnOffObservable
import com.selvedex.uikit.os.VibrationManager
import com.selvedex.uikit.permission.PermissionHelper
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallState

class IncomingCallService : BaseNotificationService(), IncomingCallView {
    private lateinit var screenOnOffObservable: ScreenOnOffObservable
    private var mediaSessionCompat: MediaSessionCompat? = null
    private lateinit var incomingCallPresenter: IncomingCallPresenter
    private var participantsAdapter: ParticipantsAdapter? = null

    /**
     * A value of -1 means no handle is held, so the start methods create a handle on demand and
     * the stop methods set the field back to -1; ringtoneId below follows the same rule.
     */
    private var vibrationId: Int = -1
    private var ringtoneId: Int =  -1

    private val availableAudioRouteObserver: AvailableAudioRouteObserver by lazy {
        AvailableAudioRouteObserver()
    }

    private val screenOnOffListener = object : ScreenOnOffObservable.Listener {
        override fun onScreenOn() {
            // do nothing
        }

        // Turning the screen off silences the call without rejecting it: the ringtone and
        // vibration are stopped, and the shared RingtonePlayer is released.
        override fun onScreenOff() {
            Logger.i(tag, "onScreenOff")
            stopRingtone()
            stopVibration()
            RingtonePlayer.getInstance().release()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The adapter is read once here, and getForegroundNotification and showContact both skip
        // their work when it is null.
        participantsAdapter = FcmNotificationHelper.getInstance().notificationAdapter
        incomingCallPresenter = IncomingCallPresenter(this, applicationContext)
        screenOnOffObservable = ScreenOnOffObservable(applicationContext)
        screenOnOffObservable.addListener(screenOnOffListener)
        availableAudioRouteObserver.register()
        // A headset pause answers the call and a headset stop rejects it, while volume-key presses
        // go to VolumeClickListener.
        mediaSessionCompat = MediaSessionUtils.createMediaSession(this, object : MediaSessionCompat.Callback() {
            override fun onPause() {
                Logger.d(tag, "answer incoming call from headset by pause event")
                // With the screen on, the answer is deferred through the audio route observer's
                // runDelayed; with the screen off, it runs at once.
                if (ContextUtils.isScreenOn(this@IncomingCallService)) {
                    availableAudioRouteObserver.runDelayed {
                        answerCallByHeadSet()
                    }
                } else {
                    answerCallByHeadSet()
                }

            }

            override fun onStop() {
                Logger.d(tag, "end incoming call from headset by stop event")
                rejectCall()
            }

        }, VolumeClickListener())
    }

    /**
     * Teardown reverses every registration made in onCreate and also stops ringing, so a destroyed
     * service leaves no tone or vibration running.
     */
    override fun onDestroy() {
        Logger.i(tag, "onDestroy")
        MediaSessionUtils.releaseMediaSession(mediaSessionCompat)
        availableAudioRouteObserver.unregister()
        screenOnOffObservable.removeListener(screenOnOffListener)
        stopRingtone()
        stopVibration()
        RingtonePlayer.getInstance().release()
        super.onDestroy()
    }

    override fun handleActionIntent(intent: Intent) {
        // The presenter is reset at the start of every intent, before the call check below.
        incomingCallPresenter.reset()
        val actionName = intent.getStringExtra("incoming_call_action")
        val incomingNumber = intent.getStringExtra("incoming_call_number")
        val participantName = intent.getStringExtra("incoming_call_name")
        val voipServiceManager = VoipServiceManager.getInstance()
        // Without callInfo, no action is handled: the call notification is cancelled and the
        // intent is dropped, whatever its action.
        if (voipServiceManager.callInfo == null) {
            Logger.w(tag, "Intent is null")
            FcmNotificationHelper.getInstance().cancelCallNotification()
            return
        }
        if (actionName != null) {
            // Unknown action names are ignored. ACTION_LOAD_CONTACT needs a number to do anything,
            // but the participant name may still be null.
            when(actionName) {
                "ANSWER" ->
                    incomingCallPresenter.answerCall()
                "REJECT" ->
                    incomingCallPresenter.rejectCall()
                "TO_VOICEMAIL" ->
                    incomingCallPresenter.sendToVoicemail()
                "StartRingAndVibrate" ->
                    startRingAndVibrate()
                "StopRingAndVibrate" ->
                    stopRingAndVibrate()
                "ACTION_LOAD_CONTACT" -> incomingNumber?.let {
                    incomingCallPresenter.loadContact(incomingNumber, participantName)
                }
            }
        }
    }

    override fun getForegroundNotification(): Notification? {
        Logger.w(tag, "getForegroundNotification")
        participantsAdapter?.notification?.let {
            // FLAG_INSISTENT is OR-ed into the adapter's own Notification object, so the
            // notification's sound repeats until it is cancelled or the notification window is
            // opened. When the adapter or its notification is missing, the method returns null.
            it.flags = it.flags or Notification.FLAG_INSISTENT
            return it
        }
        return null
    }

    override fun getTag(): String {
        return "IncomingCallService"
    }

    private fun hasActiveCall(): Boolean {
        return VoipCallsManager.getInstance().hasActiveCall()
    }

    override fun showContact(contact: IContact?) {
        Logger.w(tag, "showContact")
        contact?.let {
            participantsAdapter?.updateContact(it, incomingCallPresenter.callInfo)
        }
    }

    /**
     * Vibration always starts. The ringtone goes through ToneManager only when shouldPlayRingtone
     * holds; otherwise the RingtonePlayer is initialised and played instead.
     */
    private fun startRingAndVibrate() {
        startVibration()
        if (shouldPlayRingtone()) {
            startRingtone()
        } else {
            RingtonePlayer.getInstance().init()
            RingtonePlayer.getInstance().play()
        }
    }

    private fun stopRingAndVibrate() {
        Logger.i(tag, "enter")
        stopVibration()
        stopRingtone()
    }

    private fun startVibration() {
        // Reusing an existing id means a repeated StartRingAndVibrate intent restarts the same
        // vibration handle instead of creating a second one.
        if (vibrationId == -1) {
            vibrationId = VibrationManager.getInstance().createVibrationId()
        }
        VibrationManager.getInstance().startVibration(vibrationId)
    }

    private fun stopVibration() {
        VibrationManager.getInstance().stopVibration(vibrationId)
        vibrationId = -1
    }

    private fun startRingtone() {
        if (ringtoneId == -1) {
            ringtoneId = ToneManager.getInstance().createRingtoneId()
        }
        ToneManager.getInstance().playRingtone(ringtoneId)
    }
    private fun stopRingtone() {
        ToneManager.getInstance().stopRingtone(ringtoneId)
        ringtoneId = -1
    }

    /**
     * Returns true only when HeadsetUtils reports no headset and VoipCallsManager reports no
     * active call. For example, a second call arriving during an active one takes the
     * RingtonePlayer branch of startRingAndVibrate.
     */
    private fun shouldPlayRingtone(): Boolean {
        return !HeadsetUtils.isHeadsetPlugged(this) && !VoipCallsManager.getInstance().hasActiveCall()
    }

    override fun startStopRingActivity() {
        startActivity(CallNavigator.createCallIntent(this, "StopRing"))
    }

    /**
     * Does nothing while the keyboard is visible or call handling is disabled. In the foreground
     * the call screen opens directly; in the background a call state listener is registered
     * instead.
     */
    override fun handleIncomingCallUi() {
        if (KeyboardUtils.isKeyboardVisible(this) || !FcmUtils.isCallHandlingEnabled(this)) {
            return
        }
        if (ApplicationState.getInstance().isForeground) {
            CallNavigator.openCallScreen(this)
        } else {
            registerCallStateListener()
        }
    }

    private fun registerCallStateListener() {
        // A new listener is added on each call, and each listener removes itself after the first
        // state change or failure.
        VoipCallsManager.getInstance().addCallStateListener(CallStateListener())
    }

    override fun onCallViewShown() {
        // do nothing
    }

    override fun onCallViewHidden() {
        // do nothing.
    }

    override fun onCallRinging() {
        // do nothing
    }

    override fun onCallConnecting() {
        // do nothing
    }

    override fun onCallUpdated(call: RCRTCCall?) {
        // do nothing
    }

    private fun answerCallByHeadSet() {
        // The call is answered in place only when the keyboard is hidden, the app is in the
        // background and call handling is enabled, and then only if the answer permission is
        // granted; without it, the attempt is only logged. In every other case the call activity
        // is started instead. An existing active call selects hold-and-answer in both branches.
        if (!KeyboardUtils.isKeyboardVisible(this)
            && !ApplicationState.getInstance().isForeground
            && FcmUtils.isCallHandlingEnabled(this)
        ) {
            if (PermissionHelper.hasPermission(this, PermissionStrings.ANSWER_CALL_PERMISSION)) {
                if (hasActiveCall()) {
                    incomingCallPresenter.holdAndAnswerCall()
                } else {
                    incomingCallPresenter.answerCall()
                }
            } else {
                Logger.d(tag, "Can not answer call by headset without active call permissions")
            }
        } else {
            startActivity(CallNavigator.createCallIntent(this, if (hasActiveCall()) {
                "HOLD_AND_ANSWER"
            } else {
                "ANSWER"
            }))
        }
    }

    private fun rejectCall() {
        incomingCallPresenter.rejectCall()
    }

    /**
     * Volume-key presses while ringing adjust the tone volume and reset the vibrator, and leave
     * the call itself untouched.
     */
    private class VolumeClickListener : MediaSessionUtils.VolumeClickCallback {
        override fun onVolumeClick() {
            Logger.d("IncomingCallService", "Enter")
            ToneManager.getInstance().adjustVolume()
            VibrationManager.getInstance().resetVibrator()
        }
    }

    private class CallStateListener : CallStateObserver {
        /**
         * On the first state change, whatever the state, the incoming-call notification is shown
         * for the current active call if there is one, and the listener then unregisters itself.
         */
        override fun onCallStateChanged(call: RCRTCCall?, state: RCRTCCallState?) {
            VoipCallsManager.getInstance().getActiveCall()?.let{
                FcmNotificationHelper.getInstance().showIncomingCall(it)
            }
            VoipCallsManager.getInstance().removeCallStateListener(this)
        }

        override fun onCallFailed(p0: RCRTCCall?, p1: Int, p2: String?) {
            // A failure only unregisters the listener, and no notification is shown.
            VoipCallsManager.getInstance().removeCallStateListener(this)
        }
    }
}
