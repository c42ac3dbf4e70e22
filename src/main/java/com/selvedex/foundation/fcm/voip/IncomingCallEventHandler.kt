/*
 * Acts as the view side of an incoming VoIP call. It owns an IncomingCallPresenter and turns
 * intent actions, headset media-button events and screen-off events into presenter calls or alert
 * changes. It also runs the ringing, vibration and signal tones. start registers a screen
 * observer, the audio route watcher and, when CallKit is off, a media session; stop releases them
 * and restores the saved ringtone and vibrate values, so the two bracket one ringing period.
 * showActiveCallScreen and updateContact hand work on to the launcher and the hub's call state
 * handler.
 */
package com.selvedex.foundation.fcm.voip

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import call.launcher.CallLauncher
import call.launcher.PhoneUtil
import com.selvedex.common.ringtone.CallRingToneManager
import com.selvedex.common.utils.CallMediaSessionUtil
import com.selvedex.common.utils.DoNotDisturbUtils
import com.selvedex.core.IContact
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.app.ApplicationState
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.foundation.media.AudioRouteWatcher
import com.selvedex.phone.telephony.common.SignalInfoToneGenerator
import com.selvedex.phone.telephony.incomingcall.IncomingCallPresenter
import com.selvedex.phone.telephony.incomingcall.IncomingCallView
import com.selvedex.phone.telephony.voip.VoipCallsManager
import com.selvedex.phone.telephony.voip.VoipServiceManager
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.os.ScreenOnOffObservable
import com.selvedex.uikit.os.VibrateManager
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.DeviceInfo
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.callkit.CallKitManager
import com.ixlevan.rcrtc.RCRTCCall
import com.ixlevan.rcrtc.RCRTCCallState
import rtc.listener.RtcCallStateListener
import java.util.HashMap

class IncomingCallEventHandler(val context: Context) : IncomingCallView {
    /**
     * JvmName renames the generated getter so it does not clash on the JVM with the private
     * getCallHandler function below, as with the other two annotated lazy properties; the
     * presenter is built on first use with this object as its view.
     */
    @get:JvmName("lazyCallHandler")
    private val callHandler by lazy {
        IncomingCallPresenter(this, context)
    }

    /**
     * Both saved fields use -1 to mean nothing is saved; the start methods fill them once, and the
     * restore methods pass the stored value back and reset it to -1.
     */
    private var savedVibrateVolume: Int = -1
    /**
     * Holds the value returned by generateToken, not a volume reading, and the same value must
     * reach both startRing and stopRing.
     */
    private var savedRingtoneVolume: Int = -1
    /**
     * Set by start only when CallKit is disabled, so otherwise it stays null.
     */
    private var mediaSession: MediaSessionCompat? = null

    @get:JvmName("lazyScreenObservable")
    private val screenObservable by lazy {
        ScreenOnOffObservable(context)
    }

    @get:JvmName("lazyCallStateProvider")
    private val callStateProvider by lazy {
        GlipNotificationHub.getLazyInstance().voipCallStateHandler
    }

    private val mediaPlayerProvider by lazy {
        AudioRouteWatcher()
    }

    private fun isCallActive(): Boolean {
        return VoipCallsManager.getInstance().hasActiveCall()
    }

    private fun listenForCallState() {
        // One-shot listener: the first state change sends the current active call, if there is
        // one, to the notification hub, and either callback then unregisters the listener.
        VoipCallsManager.getInstance().addCallStateListener(object : RtcCallStateListener {
            override fun onCallStateChanged(call: String?, state: RCRTCCallState?, extra: HashMap<String, String>?) {
                VoipCallsManager.getInstance().activeCall?.let { rcrtcCall ->
                    GlipNotificationHub.getLazyInstance().dispatchMessage(rcrtcCall)
                }
                VoipCallsManager.getInstance().removeCallStateListener(this)
            }

            override fun onCallEvent(event: String?, reason: Int, extra: String?) {
                VoipCallsManager.getInstance().removeCallStateListener(this)
            }
        })
        VoipCallsManager.getInstance().setDeferErrors(false)
    }

    /**
     * Turning the screen off silences the alert by stopping the ring, the vibration and the signal
     * tone, but leaves the saved values untouched.
     */
    private val screenListener = object : ScreenOnOffObservable.ScreenStateObserver {
        override fun onScreenOn() {}

        override fun onScreenOff() {
            Logger2.e(TAG, "(IncomingCallEventHandler.kt:64) onScreenOff onScreenOff")
            CallRingToneManager.instance.forceStopRing()
            VibrateManager.instance.stopVibrate()
            SignalInfoToneGenerator.instance.release()
        }
    }

    private fun getCallHandler() = callHandler
    private fun getCallStateProvider() = callStateProvider
    private fun getScreenObservable() = screenObservable
    private fun getMediaPlayer() = mediaPlayerProvider

    private fun startRingtone() {
        // Reusing an existing token means a repeated StartRingAndVibrate rings with the same value
        // that restoreRingtoneVolume later passes to stopRing.
        if (savedRingtoneVolume == -1) {
            savedRingtoneVolume = CallRingToneManager.instance.generateToken()
        }
        CallRingToneManager.instance.startRing(savedRingtoneVolume)
    }

    private fun startVibrate() {
        if (savedVibrateVolume == -1) {
            savedVibrateVolume = VibrateManager.instance.volume
        }
        VibrateManager.instance.setVolume(savedVibrateVolume)
    }

    private fun stopRingAndVibrate() {
        // Restores vibrate first and ringtone second, and unlike stop it leaves the media session
        // and observers registered.
        Logger2.e(TAG, "(IncomingCallEventHandler.kt:176) stopRingAndVibrate enter")
        restoreVibrateVolume()
        restoreRingtoneVolume()
    }

    private fun restoreRingtoneVolume() {
        CallRingToneManager.instance.stopRing(savedRingtoneVolume)
        savedRingtoneVolume = -1
    }

    private fun restoreVibrateVolume() {
        VibrateManager.instance.restoreVolume(savedVibrateVolume)
        savedVibrateVolume = -1
    }

    private fun answerCallByHeadSet() {
        // A headset answer goes through the incoming-call activity when the device is locked, the
        // app is in the foreground, or shouldShowOverlayPermission is false. Otherwise it answers
        // directly through the presenter, but only with microphone permission and only below
        // Android 11; on newer versions it just logs. In both paths an existing active call turns
        // the action into hold-and-answer.
        if (KeyboardUtil.isKeyguardLocked(context) || ApplicationState.getInstance().isInForeground() || !NotificationChannels.shouldShowOverlayPermission(
                context
            )
        ) {
            val action = if (isCallActive()) {
                "HOLD_AND_ANSWER"
            } else {
                "ANSWER"
            }
            context.startActivity(CallLauncher.createIncomingCallIntent(context, action))
        } else {
            if (PermissionChecker.hasPermission(context, AppPermissions.MICROPHONE)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    Logger2.d(TAG, "(IncomingCallEventHandler.kt:289) answerCallByHeadSet Can't get microphone one-time permission, ignore it.")
                } else {
                    if (isCallActive()) {
                        getCallHandler().holdAndAnswerCall()
                    } else {
                        getCallHandler().answerCall()
                    }
                }
            } else {
                Logger2.d(TAG, "(IncomingCallEventHandler.kt:299) answerCallByHeadSet Can not answer call by headset without active call permissions")
            }
        }
    }

    override fun closeScreen() {}

    override fun onCallReceived(call: RCRTCCall?) {}

    override fun showNativeCallConflictDialog() {}

    override fun updateContact(c: IContact?) {
        // A null contact is ignored; otherwise the contact goes to the call state handler together
        // with the presenter's current call.
        Logger2.i(TAG, "(IncomingCallEventHandler.kt:153) showContact showContact")
        c?.let { contact ->
            getCallStateProvider().updateContactInfo(contact, getCallHandler().call)
        }
    }

    /**
     * Asks the incoming-call activity to stop ringing by launching it with the StopRing action.
     */
    override fun close() {
        context.startActivity(CallLauncher.createIncomingCallIntent(context, "StopRing"))
    }

    fun loadContact(fromNumber: String, fromNumberName: String?) {
        getCallHandler().matchContact(fromNumber, fromNumberName)
    }

    private fun isAnswerBlocked(): Boolean {
        // True only when PhoneUtil reports that the call cannot be answered and no VoIP call is
        // active; an active call on its own makes it false.
        return !PhoneUtil.canAnswerCall(context) && !VoipCallsManager.getInstance().hasActiveCall()
    }

    fun handleActionIntent(intent: Intent) {
        getCallHandler().loadCurrentCall()
        val action = intent.getStringExtra(ACTION_EXTRA)
        val fromNumber = intent.getStringExtra(NUMBER_EXTRA)
        val fromNumberName = intent.getStringExtra(NAME_EXTRA)

        // With no incoming call left, every action, ANSWER included, is dropped, and the hub's
        // ringing is stopped instead.
        if (VoipServiceManager.getInstance().incomingCall == null) {
            Logger2.i(TAG, "(IncomingCallEventHandler.kt:138) handleActionIntent Intent is null")
            GlipNotificationHub.getLazyInstance().stopRinging()
            return
        }

        // Action strings come from ACTION_EXTRA; null or unknown values fall through to the empty
        // else branch.
        when (action) {
            "IGNORE" -> getCallHandler().ignoreCall()
            "TO_VOICEMAIL" -> getCallHandler().toVoiceMail()
            "REJECT" -> rejectCall()
            "StopRingAndVibrate" -> stopRingAndVibrate()
            "StartRingAndVibrate" -> startRingAndVibrate()
            "ACTION_LOAD_CONTACT" -> {
                fromNumber?.let { from ->
                    loadContact(from, fromNumberName)
                }
            }
            "ANSWER" -> getCallHandler().answerCall()
            else -> {}
        }
    }

    override fun reportCallDuration() {}

    fun start() {
        Logger2.e(TAG, "(IncomingCallEventHandler.kt:72) start start")
        getScreenObservable().registerObserver(screenListener)
        getMediaPlayer().register()

        // With CallKit enabled no media session is created, so headset pause and stop events are
        // not handled here.
        if (!CallKitManager.getInstance().isCallKitEnabled) {
            mediaSession = CallMediaSessionUtil.createMediaSession(
                context,
                object : MediaSessionCompat.Callback() {
                    override fun onPause() {
                        Logger2.d(TAG, "(IncomingCallEventHandler.kt:80) onPause answer incoming call from headset by pause event")
                        // On devices matched by isArcDevice, the answer is deferred through the
                        // audio route watcher's runDelayed instead of running at once.
                        if (DeviceInfo.isArcDevice(BaseApplication.getAppContext())) {
                            getMediaPlayer().runDelayed {
                                answerCallByHeadSet()
                            }
                        } else {
                            answerCallByHeadSet()
                        }
                    }

                    override fun onStop() {
                        Logger2.d(TAG, "(IncomingCallEventHandler.kt:89) onStop end incoming call from headset by stop event")
                        rejectCall()
                    }
                },
                object : CallMediaSessionUtil.VolumeAdjustCallback {
                    // A volume key adjustment stops the ring and vibration but does not reset the
                    // saved token or vibrate volume.
                    override fun onVolumeAdjusted() {
                        Logger2.e(TAG, "(IncomingCallEventHandler.kt:95) onVolumeClick Enter")
                        CallRingToneManager.instance.forceStopRing()
                        VibrateManager.instance.stopVibrate()
                    }
                }
            )
        }
    }

    fun startRingAndVibrate() {
        // Nothing starts when Do Not Disturb does not allow the call. Vibration always starts; the
        // ringtone plays only when isAnswerBlocked is true, and otherwise a signal tone plays. For
        // example, with another VoIP call active, hasActiveCall is true and isAnswerBlocked is
        // false, so the tone plays.
        if (DoNotDisturbUtils.isCallAllowed(context)) {
            startVibrate()
            if (isAnswerBlocked()) {
                startRingtone()
            } else {
                SignalInfoToneGenerator.instance.initToneGenerator()
                SignalInfoToneGenerator.instance.playTone()
            }
        }
    }

    fun stop() {
        Logger2.e(TAG, "(IncomingCallEventHandler.kt:104) stop stop")
        // Undoes start, then restores the ringtone and vibrate values; mediaSession is passed even
        // when it stayed null because CallKit was enabled.
        CallMediaSessionUtil.releaseMediaSession(mediaSession)
        getMediaPlayer().unregister()
        getScreenObservable().unregisterObserver(screenListener)
        restoreRingtoneVolume()
        restoreVibrateVolume()
        SignalInfoToneGenerator.instance.release()
    }

    override fun showActiveCallScreen() {
        // A locked screen or a false shouldShowOverlayPermission skips the active call screen. In
        // the background nothing is launched; the state listener dispatches the call on its next
        // change.
        if (KeyboardUtil.isKeyguardLocked(context) || !NotificationChannels.shouldShowOverlayPermission(context)) {
            return
        }
        if (ApplicationState.getInstance().isInForeground()) {
            CallLauncher.startActiveCallNewTask(context)
        } else {
            listenForCallState()
        }
    }

    private fun rejectCall() {
        getCallHandler().rejectCall()
    }

    override fun notifyInitCallFailed() {}

    override fun isActive(): Boolean = true

    fun getForegroundNotification(): Notification? {
        Logger2.i(TAG, "(IncomingCallEventHandler.kt:144) getForegroundNotification getForegroundNotification")
        // FLAG_INSISTENT makes the notification sound repeat until it is cancelled or the
        // notification shade is opened; a null from getNotification5 is returned as is.
        return getCallStateProvider().getNotification5()?.apply {
            flags = flags or Notification.FLAG_INSISTENT
        }
    }

    companion object {

        private const val TAG = "IncomingCallEventHandler"

        /**
         * Intent extra keys that handleActionIntent reads for the action, the caller number and
         * the caller name.
         */
        const val ACTION_EXTRA = "incoming_call_action"

        const val NUMBER_EXTRA = "incoming_call_number"

        const val NAME_EXTRA = "incoming_call_name"

        const val NOTIFY_ID_EXTRA = "notify_id"
    }
}
