/*
 * A telecom InCallService that decides for each added call whether it stays a carrier call tracked
 * by NativeCallManager or is dropped and placed again through the app's own VoIP call flow. On
 * creation it registers itself with the manager. It forwards audio-state changes, can-add-call
 * changes and removals to the manager, and opens the in-call screen when telecom asks to bring it
 * to the foreground. The "is_native_call_from_rc_app" preference is read and cleared on each added
 * call.
 */
package com.selvedex.ui.nativecall

import android.content.Intent
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import com.selvedex.core.ECallType
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.ui.fcm.NotificationHelper
import com.selvedex.ui.phone.CallNavigator
import com.selvedex.ui.phone.makecall.MakeCallParams
import com.selvedex.ui.settings.preferences.SettingsPreferences
import com.selvedex.uikit.utils.Logger

class NativeInCallService : InCallService() {
    companion object {
        private const val TAG = "NativeInCallService"
    }

    /**
     * The same singleton that the notification receiver and in-call activity use.
     */
    private val callManager = NativeCallManager.getInstance()
    private val lifecycleObserver = NativeInCallServiceLifecycleObserver(this)

    override fun onCreate() {
        super.onCreate()
        // Registers before any onCallAdded so the manager holds the service when calls arrive.
        callManager.setInCallService(this)
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState?) {
        super.onCallAudioStateChanged(audioState)
        val message = "audioState: $audioState"
        Logger.d(TAG, message)
        callManager.onCallAudioStateChanged(audioState)
    }

    override fun onCallAdded(call: Call?) {
        super.onCallAdded(call)
        call ?: return

        val isLoggedIn = CommonProfileInformation.isLoggedIn()
        val isVoipEnabled = MyProfileInformation.isRcFeaturePermissionEnabled(
            ERcServiceFeaturePermission.OVERALL_CALLING
        )
        // A missing or non-Boolean value counts as false.
        val isFromRc = SettingsPreferences.getInstance().getValue("is_native_call_from_rc_app")
            as? Boolean ?: false
        // Cleared at once so the flag applies to this call only.
        SettingsPreferences.getInstance().setValue("is_native_call_from_rc_app", false)
        // Direction is judged from the state at the moment of adding, and any state other than
        // IN_COMING is logged as outgoing.
        val isIncomingCall = FilterLabels.getCallState(call) == CallState.IN_COMING
        var message = "isLoggedIn: $isLoggedIn, isVoipEnabled: $isVoipEnabled, " +
            "isFromRc: $isFromRc, isIncomingCall: $isIncomingCall"
        Logger.d(TAG, message)

        val logCallType = if (isIncomingCall) {
            CallDirection.INCOMING
        } else {
            CallDirection.OUTGOING
        }

        // The call is rerouted only when all of these hold: outgoing, not flagged, logged in, VoIP
        // permitted and a call count of 0. For example, a logged-in, VoIP-enabled outgoing call
        // while the manager reports one call stays on the carrier.
        if (isIncomingCall || isFromRc || !isLoggedIn || !isVoipEnabled || callManager.getCallCount() != 0) {
            handleCarrierCall(call)
            NativeCallAnalytics.logCallRoute(
                logCallType,
                CallRoute.CARRIER
            )
        } else {
            routeToRcApp(call)
            NativeCallAnalytics.logCallRoute(
                logCallType,
                CallRoute.VOIP
            )
        }
    }

    private fun routeToRcApp(rcCall: Call) {
        // An already disconnected call can be relaunched at once, with nothing to wait for.
        if (FilterLabels.getCallState(rcCall) == CallState.DISCONNECTED) {
            launchRcCallScreen(rcCall)
        } else {
            // Relaunch the call in the app once the carrier call has been torn down
            rcCall.registerCallback(object : Call.Callback() {
                override fun onCallDestroyed(call: Call?) {
                    if (rcCall == call) {
                        launchRcCallScreen(rcCall)
                        // Unregisters after firing so the callback runs once.
                        rcCall.unregisterCallback(this)
                    }
                    super.onCallDestroyed(call)
                }
            })
            // The callback is registered before this disconnect so that the destroy event cannot
            // be missed.
            rcCall.disconnect()
        }
    }

    private fun launchRcCallScreen(rcCall: Call) {
        val params = MakeCallParams().apply {
            // A null number becomes an empty string.
            phoneNumber = FilterLabels.getPhoneNumber(rcCall) ?: ""
            setCallType(ECallType.SINGLE_CALL)
            setFromNativeCall(true)
        }

        val intent = CallNavigator.createMakeCallIntent(this, params).apply {
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
            // context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY or
                Intent.FLAG_FROM_BACKGROUND
        }

        startActivity(intent)
    }

    private fun handleCarrierCall(call: Call) {
        callManager.onCallAdded(call)
        // Outgoing calls, or any call when call notifications cannot be shown, open the in-call
        // screen here; otherwise no screen is started by this method.
        if (FilterLabels.getCallState(call) == CallState.OUT_GOING || !NotificationHelper.canShowCallNotification(this)) {
            ParticipantsAdapter.startInCallActivity(this, false)
        }
    }

    override fun onCallRemoved(call: Call?) {
        super.onCallRemoved(call)
        call ?: return
        // Null calls are ignored, and only non-null ones reach the manager.
        callManager.onCallRemoved(call)
    }

    override fun onBringToForeground(showDialpad: Boolean) {
        super.onBringToForeground(showDialpad)
        val message = "showDialpad: $showDialpad"
        Logger.d(TAG, message)
        // The showDialpad value from telecom is passed straight through.
        ParticipantsAdapter.startInCallActivity(this, showDialpad)
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        super.onCanAddCallChanged(canAddCall)
        callManager.onCanAddCallChanged(canAddCall)
    }

    override fun onDestroy() {
        // The observer is notified before the service's own teardown runs.
        lifecycleObserver.onDestroy()
        super.onDestroy()
    }
}
