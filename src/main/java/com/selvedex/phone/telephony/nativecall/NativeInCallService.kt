/*
 * Receives telecom calls as an InCallService and decides, for each new call, whether it stays with
 * the carrier or is dropped and placed again through the app's own call flow. onCallAdded defers
 * that decision through LaunchWaiter.runBizBlock. A carrier call is registered with
 * NativeCallManager and may open the native call screen. A VoIP-bound call is disconnected and
 * then reissued as a MakeCallParams intent through CallLauncher. Call removals, audio state
 * changes and the can-add-call flag are forwarded to the same manager instance.
 */
package com.selvedex.phone.telephony.nativecall

import android.content.Intent
import android.telecom.Call
import android.telecom.CallAudioState
import android.telecom.InCallService
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.ECallType
import com.selvedex.foundation.fcm.NotificationChannels
import com.selvedex.phone.telephony.makecall.MakeCallParams
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.base.init.LaunchWaiter
import com.selvedex.uikit.base.init.SupportAsync
import com.selvedex.uikit.utils.Logger2
import call.launcher.CallLauncher

@SupportAsync
class NativeInCallService : InCallService() {
    /**
     * Shared singleton that every callback below feeds; the activity and the notification receiver
     * use the same instance.
     */
    private val callManager: NativeCallManager = NativeCallManager.instance

    private val callObserver = NativeInCallNotification(this)

    /**
     * Relaunches only after the system destroys the specific call it was built for, then
     * unregisters itself, so it fires at most once; destruction of any other call is ignored.
     */
    private class CallDestroyListener(private val call: Call, private val service: NativeInCallService) : Call.Callback() {

        override fun onCallDestroyed(call: Call?) {
            if (this.call == call) {
                service.startCallActivity(this.call)
                this.call.unregisterCallback(this)
            }
            super.onCallDestroyed(call)
        }
    }

    // Outgoing calls placed outside the app go through VoIP when possible, all others stay with the carrier
    private fun doOnCallAdded(call: Call?) {
        if (call == null) {
            return
        }
        val isLoggedIn = CommonProfileInformation.isLoggedIn()
        val isVoipEnabled = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING)
        // Reads the one-shot flag and resets it to false at once, so it affects only this added
        // call; a missing or non-Boolean value counts as false.
        val isFromRc = SettingsRegistry.getInstance().get(IS_NATIVE_CALL_FROM_RC_APP) as? Boolean ?: false
        SettingsRegistry.getInstance().put(IS_NATIVE_CALL_FROM_RC_APP, false)
        val isIncomingCall = call.getCallState() == CallState2.IN_COMING
        Logger2.log(
            TAG,
            "isLoggedIn: $isLoggedIn, isVoipEnabled: $isVoipEnabled, isFromRc: $isFromRc, isIncomingCall: $isIncomingCall"
        )
        val direction = if (isIncomingCall) CallDirection.INCOMING else CallDirection.OUTGOING
        // Example: an outgoing call dialed outside the app, while logged in with calling
        // permission and no tracked calls, goes to VoIP. The same call while callManager.callCount
        // is 1 stays with the carrier.
        if (!isIncomingCall && !isFromRc && isLoggedIn && isVoipEnabled && callManager.callCount == 0) {
            handleVoipCall(call)
            DefaultDialerTelemetry.logNewCall(direction, CallType.VOIP)
        } else {
            routeToCarrierCall(call)
            DefaultDialerTelemetry.logNewCall(direction, CallType.CARRIER)
        }
    }

    private fun routeToCarrierCall(call: Call) {
        callManager.addCall(call)
        // The native screen opens right away for outgoing calls, or for any call when
        // shouldShowOverlayPermission returns false; otherwise no screen is started here.
        if (call.getCallState() == CallState2.OUT_GOING ||
            !NotificationChannels.shouldShowOverlayPermission(this)
        ) {
            NativeCallLauncher.start(this, false)
        }
    }

    private fun startCallActivity(call: Call) {
        val params = MakeCallParams().apply {
            // A null caller number becomes an empty string.
            phoneNumber = call.getCallerNumber() ?: ""
            callType = ECallType.SINGLE_CALL
            alertHoldFailed = true
        }
        // NEW_TASK is required to start an activity from a service context; the other flags keep
        // the screen out of recents.
        val intent = CallLauncher.createMakeCallIntent(this, params)
            .setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                    Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY or
                    Intent.FLAG_FROM_BACKGROUND
            )
        startActivity(intent)
    }

    private fun handleVoipCall(call: Call) {
        // An already disconnected call is relaunched at once instead of waiting for a destroy
        // callback.
        if (call.getCallState() == CallState2.DISCONNECTED) {
            startCallActivity(call)
            return
        }
        val callback = CallDestroyListener(call, this)
        // The callback is registered before disconnect so the destroy event for this call is not
        // missed.
        call.registerCallback(callback)
        call.disconnect()
    }

    override fun onBringToForeground(showDialpad: Boolean) {
        super.onBringToForeground(showDialpad)
        Logger2.log(TAG, "showDialpad: $showDialpad")
        NativeCallLauncher.start(this, showDialpad)
    }

    override fun onCallAdded(call: Call?) {
        super.onCallAdded(call)
        // The routing decision runs inside LaunchWaiter.runBizBlock, tagged with TAG, rather than
        // directly in this callback.
        LaunchWaiter.runBizBlock(TAG) { doOnCallAdded(call) }
    }

    override fun onCallAudioStateChanged(audioState: CallAudioState?) {
        super.onCallAudioStateChanged(audioState)
        Logger2.log(TAG, "audioState: $audioState")
        callManager.updateAudioState(audioState)
    }

    override fun onCallRemoved(call: Call?) {
        super.onCallRemoved(call)
        if (call == null) {
            return
        }
        callManager.removeCall(call)
    }

    override fun onCanAddCallChanged(canAddCall: Boolean) {
        super.onCanAddCallChanged(canAddCall)
        // The can-add-call capability is stored as the manager's enabled flag.
        callManager.enabled = canAddCall
    }

    override fun onCreate() {
        super.onCreate()
        // The manager receives this service through the same runBizBlock path as call handling,
        // while the notification callbacks are registered immediately.
        LaunchWaiter.runBizBlock(TAG) { callManager.setService(this@NativeInCallService) }
        callObserver.registerCallbacks()
    }

    override fun onDestroy() {
        // Unregisters the callbacks before super.onDestroy, mirroring the order used in onCreate.
        callObserver.unregisterCallbacks()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "NativeInCallService"
        const val IS_NATIVE_CALL_FROM_RC_APP = "is_native_call_from_rc_app"
    }
}
